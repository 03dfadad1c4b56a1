/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: payment codes and scan-to-pay.
 */
package example.backend;

import java.util.Map;

/** The backend's payment codes and scan-to-pay. */
public final class PayPart extends Part {
    @Override
    protected void load() throws Exception {
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
    }
}
