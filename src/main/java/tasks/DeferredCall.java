/*
 * Runs a billing request against the plugin's billing client once the store is connected,
 * answering through the held PluginCall. Both kinds share the plugin's id-to-details map: a
 * product query stores each result there, and a purchase can only find a product that an earlier
 * query stored. Every failure rejects the call with the store's message and its numeric code as
 * text.
 */
package tasks;

import billing.BillingClient;
import billing.BillingResult;
import billing.ProductDetails;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.selvelix.absorbsurvivor.BillingPlugin;

import java.util.List;
import java.util.Map;

import z1.h;

// Once the store is connected: 4 queries product details, 5 launches a purchase flow
public class DeferredCall implements Runnable {

    private final BillingPlugin plugin;
    private final Object argument;
    private final PluginCall call;
    private final int kind;

    public DeferredCall(BillingPlugin plugin, Object argument, PluginCall call, int kind) {
        this.plugin = plugin;
        this.argument = argument;
        this.call = call;
        this.kind = kind;
    }

    @Override
    public void run() {
        BillingClient client = BillingPlugin.getBillingClient(plugin);
        Map<String, ProductDetails> cache = BillingPlugin.getProductDetailsById(plugin);
        if (kind == 4) {
            // The cast holds only if the caller passes a List of h for kind 4; the answer arrives
            // later in this callback.
            client.queryProductDetails((List<h>) argument, (result, details) -> {
                if (!BillingPlugin.isOkResult(plugin, result)) {
                    call.reject(result.c, String.valueOf(result.a), null);
                    return;
                }
                JSArray products = new JSArray();
                // Ids the store does not know are simply absent from details, so a query for gold,
                // gems and none resolves two products.
                for (ProductDetails product : details) {
                    // Caching by id is what later lets a purchase of that id find its details; a
                    // repeated id overwrites the earlier entry.
                    cache.put(product.c, product);
                    products.put(BillingPlugin.toProductObject(plugin, product));
                }
                call.resolve(new JSObject().put("products", products));
            });
            return;
        }
        // Here argument is the product id, and an id no query has returned misses.
        ProductDetails product = cache.get(argument);
        if (product == null) {
            call.reject("Product not loaded: " + argument, "product_not_loaded", null);
            return;
        }
        // Set before launching, because the purchase result can reach the plugin's purchase
        // listener during launchPurchaseFlow itself, as the stub client does.
        BillingPlugin.setPendingPurchaseCall(plugin, call);
        BillingResult result = client.launchPurchaseFlow(product);
        // A failed launch rejects the call only while it is still the pending one, so a call
        // already answered or replaced elsewhere is not answered twice.
        if (!BillingPlugin.isOkResult(plugin, result) && BillingPlugin.getPendingPurchaseCall(plugin) == call) {
            BillingPlugin.setPendingPurchaseCall(plugin, null);
            call.reject(result.c, String.valueOf(result.a), null);
        }
    }
}
