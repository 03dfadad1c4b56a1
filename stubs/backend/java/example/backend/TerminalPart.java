/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: terminals by SN: states, transfers, callbacks, activation, binding.
 */
package example.backend;

import java.util.Map;

/** The backend's terminals by SN: states, transfers, callbacks, activation, binding. */
public final class TerminalPart extends Part {
    @Override
    protected void load() throws Exception {
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
    }
}
