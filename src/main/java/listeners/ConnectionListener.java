/*
 * Handles the store's reply to a connection attempt: whether the result is OK is stored on the
 * plugin as its ready state, then the follow-up task runs or the error callback gets the result's
 * message and code. Readiness is stored before either branch, so code run from onReady or onError
 * sees the new value.
 */
package listeners;

import billing.BillingResult;

import callbacks.ErrorCallback;

import com.selvelix.absorbsurvivor.BillingPlugin;

import java.util.function.Consumer;

// The store's answer to a connection
public class ConnectionListener implements Consumer<BillingResult> {

    private final BillingPlugin plugin;
    private final ErrorCallback onError;
    private final Runnable onReady;

    public ConnectionListener(BillingPlugin plugin, ErrorCallback onError, Runnable onReady) {
        this.plugin = plugin;
        this.onError = onError;
        this.onReady = onReady;
    }

    @Override
    public void accept(BillingResult result) {
        boolean ready = BillingPlugin.isOkResult(plugin, result);
        BillingPlugin.setReady(plugin, ready);
        if (ready) {
            onReady.run();
        } else {
            // The numeric code goes out as text: a reply of code 3 with message "Billing service
            // unavailable" becomes onError("Billing service unavailable", "3").
            onError.onError(result.c, String.valueOf(result.a));
        }
    }
}
