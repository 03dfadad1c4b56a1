/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. A part of it: one area of the app's calls, with its own state.
 */
package example.backend;

import java.util.Map;

/** One area of the backend: its state, seeded from its data file, and the routes that read and change it. */
public abstract class Part {
    protected Backend backend;

    /** Builds this part's state from its seed data; called at start and at every reset. */
    protected abstract void load() throws Exception;

    /** Adds this part's routes: lower-case keys, matched against the end of the call's route (see Backend.find). */
    protected abstract void routes(Map<String, Handler> routes);
}
