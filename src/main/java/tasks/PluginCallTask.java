/*
 * Lists the owned purchases through the plugin's billing client: a non-OK result rejects the call
 * with the store's message and numeric code; otherwise every purchase is converted to an answer
 * object and handed to the plugin's acknowledgePurchase, and the call resolves with the array
 * under purchases. With no purchases it resolves with an empty array.
 */
package tasks;

import com.android.billingclient.api.Purchase;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.selvelix.absorbsurvivor.BillingPlugin;

// getPurchases once the store is connected: the owned purchases, each acknowledged when it is not yet
public class PluginCallTask implements Runnable {

    private final BillingPlugin plugin;
    private final PluginCall call;

    public PluginCallTask(BillingPlugin plugin, PluginCall call, int kind, boolean unused) {
        this.plugin = plugin;
        this.call = call;
    }

    @Override
    public void run() {
        BillingPlugin.getBillingClient(plugin).queryPurchases((result, purchases) -> {
            if (!BillingPlugin.isOkResult(plugin, result)) {
                call.reject(result.c, String.valueOf(result.a), null);
                return;
            }
            JSArray out = new JSArray();
            for (Purchase purchase : purchases) {
                // Converted before acknowledging, so the answer shows the flag as it was at query
                // time: false in the answer, true in the store afterwards.
                out.put(BillingPlugin.toPurchaseObject(plugin, purchase));
                BillingPlugin.acknowledgePurchase(plugin, purchase);
            }
            call.resolve(new JSObject().put("purchases", out));
        });
    }
}
