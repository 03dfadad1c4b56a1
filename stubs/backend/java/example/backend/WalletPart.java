/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: wallet, income, withdrawals, frozen sums, invoices, signing, transactions.
 */
package example.backend;

import java.util.Map;

/** The backend's wallet, income, withdrawals, frozen sums, invoices, signing, transactions. */
public final class WalletPart extends Part {
    @Override
    protected void load() throws Exception {
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
    }
}
