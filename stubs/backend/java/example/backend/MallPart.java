/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: goods, carts, addresses, orders and paying for them.
 */
package example.backend;

import java.util.Map;

/** The backend's goods, carts, addresses, orders and paying for them. */
public final class MallPart extends Part {
    @Override
    protected void load() throws Exception {
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
    }
}
