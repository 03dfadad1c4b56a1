/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: business-school courses, study records and system messages.
 */
package example.backend;

import java.util.Map;

/** The backend's business-school courses, study records and system messages. */
public final class SchoolPart extends Part {
    @Override
    protected void load() throws Exception {
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
    }
}
