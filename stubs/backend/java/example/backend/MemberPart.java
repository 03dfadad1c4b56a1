/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: merchants and agents under the user.
 */
package example.backend;

import java.util.Map;

/** The backend's merchants and agents under the user. */
public final class MemberPart extends Part {
    @Override
    protected void load() throws Exception {
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
    }
}
