/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: logins, tokens, registration, passwords, real name, the main screen's start-up calls and the me tab.
 */
package example.backend;

import java.util.Map;

/** The backend's logins, tokens, registration, passwords, real name, the main screen's start-up calls and the me tab. */
public final class AccountPart extends Part {
    @Override
    protected void load() throws Exception {
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
    }
}
