/*
 * Exposes in-app billing to the web layer as a Capacitor plugin. load builds the billing client
 * with this plugin as its purchases listener. Every plugin method goes through ensureConnected,
 * which runs its task at once when the client counts as ready, or otherwise starts a connection
 * through ConnectionListener. onPurchasesUpdated takes and clears pendingPurchaseCall, which other
 * classes set through setPendingPurchaseCall. It rejects the call on cancel, error or empty
 * result, and otherwise resolves it with serialized purchases and acknowledges any that are not
 * yet acknowledged. The public static accessors let the task and callback classes reach this
 * private state, such as the ready flag and the product details map.
 */
package com.selvelix.absorbsurvivor;

import android.content.Context;
import android.text.TextUtils;

import androidx.emoji2.text.g_2;

import annotations.CapacitorPlugin;

import billing.BillingClient;
import billing.BillingClientImpl;
import billing.BillingResult;
import billing.ProductDetails;

import callbacks.BillingErrorCallback;
import callbacks.ErrorCallback;
import callbacks.InitErrorCallback;

import com.android.billingclient.api.Purchase;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k1.j_2;

import k3.k2_2;

import listeners.ConnectionListener;

import m3.i_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tasks.DeferredCall;
import tasks.PluginCallTask;
import tasks.ResolveCallTask;

import z1.e;
import z1.h;
import z1.p_2;

@CapacitorPlugin(name = "Billing")
public class BillingPlugin extends Plugin {

    /**
     * Created once in load and only read afterwards. If it is null, ensureConnected fails every
     * call with billing_unavailable before any connection is tried.
     */
    private BillingClient billingClient;
    /**
     * Written only through setReady. ensureConnected trusts it only together with the client's w()
     * check, so a true flag still leads to a new connection when w() returns false.
     */
    private boolean isReady = false;
    /**
     * Keyed by product id. This class never writes the map; other classes reach it through
     * getProductDetailsById.
     */
    private final Map<String, ProductDetails> productDetailsById = new HashMap<>();
    /**
     * Holds at most one outstanding call. onPurchasesUpdated clears it before any other check, so
     * a later update with no new call set is ignored.
     */
    private PluginCall pendingPurchaseCall;

    @Override
    public void load() {
        super.load();
        Context context = getContext();
        // The plugin itself goes into c and is later passed to the client as its listener; a holds
        // the i_2 that the checks below require.
        g_2 b = new g_2(context);
        b.c = this;
        b.a = new i_2(22);
        // Validate the builder state before creating the client
        if (context == null) {
            // A missing Context makes plugin load throw, rather than leaving the error for a later
            // call.
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (b.c == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (b.a == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        BillingClientImpl client;
        if (b.c != null) {
            i_2 pendingPurchases = (i_2) b.a;
            BillingPlugin listener = (BillingPlugin) b.c;
            // b.a() chooses between p_2 and BillingClientImpl; both get the same pending-purchases
            // object, context, listener and b.
            client = b.a() ? new p_2(pendingPurchases, context, listener, b) : new BillingClientImpl(pendingPurchases, context, listener, b);
        } else {
            i_2 pendingPurchases = (i_2) b.a;
            client = b.a() ? new p_2(pendingPurchases, context, b) : new BillingClientImpl(pendingPurchases, context, b);
        }
        billingClient = client;
    }

    @Override
    public void handleOnDestroy() {
        if (billingClient != null) {
            billingClient.b();
        }
        super.handleOnDestroy();
    }

    /**
     * Runs onReady synchronously when the client exists and is connected. Otherwise it passes
     * onReady and err to a new ConnectionListener given to the client's e(), so the caller's task
     * runs later, if at all.
     */
    private void ensureConnected(Runnable onReady, ErrorCallback err) {
        if (billingClient == null) {
            err.onError("Billing client is not initialized", "billing_unavailable");
            return;
        }
        if (isReady && ((BillingClientImpl) billingClient).w()) {
            onReady.run();
            return;
        }

        billingClient.e(new ConnectionListener(this, err, onReady));
    }

    private boolean isOk(BillingResult result) {
        // Only response code 0 counts as success; every other code is a failure, including 1,
        // which onPurchasesUpdated handles separately.
        return result.a == 0;
    }

    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        PluginCall call = pendingPurchaseCall;
        pendingPurchaseCall = null;
        if (call == null) {
            return;
        }

        // Code 1 is checked before isOk so that it gets user_canceled as its code instead of its
        // numeric string.
        if (result.a == 1) {
            call.reject("User canceled purchase", "user_canceled", null);
            return;
        }

        if (!isOk(result)) {
            // Other failures reject with the result's c as message and the numeric code as a
            // string, e.g. code 3 becomes "3".
            call.reject(result.c, String.valueOf(result.a), null);
            return;
        }

        if (purchases == null || purchases.isEmpty()) {
            call.reject("No completed purchase returned", "empty_purchase_result", null);
            return;
        }

        JSArray purchasesArray = new JSArray();
        // Each purchase is serialized before acknowledgeIfNeeded runs, so the acknowledged flag
        // sent back shows the state before this request.
        for (Purchase purchase : purchases) {
            purchasesArray.put(serializePurchase(purchase));
            acknowledgeIfNeeded(purchase);
        }

        JSObject out = new JSObject();
        out.put("purchases", purchasesArray);
        call.resolve(out);
    }

    @PluginMethod
    public void initialize(PluginCall call) {
        // Only checks or opens the connection; no product or purchase data is fetched here.
        ensureConnected(new ResolveCallTask(9, call), new InitErrorCallback(call, 0));
    }

    @PluginMethod
    public void getProducts(PluginCall call) {
        // A null or empty array rejects before any connection is tried. Empty-string entries are
        // skipped, e.g. ["a", "", "b"] yields two product entries.
        JSONArray ids = call.getArray("productIds", null);
        if (ids == null || ids.length() == 0) {
            call.reject("Missing productIds", "missing_product_ids", null);
            return;
        }
        ArrayList<h> productList = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            String id = ids.optString(i, null);
            if (id == null || id.isEmpty()) {
                continue;
            }
            k2_2 product = new k2_2(7);
            product.j = id;
            productList.add(new h(product));
        }

        // Reached when every entry was blank, e.g. [""]; it uses a different message from the
        // missing-array case but the same code.
        if (productList.isEmpty()) {
            call.reject("No valid productIds", "missing_product_ids", null);
            return;
        }

        ensureConnected(
                new DeferredCall(this, productList, call, 4),
                new BillingErrorCallback(call, 0)
        );
    }

    @PluginMethod
    public void purchaseProduct(PluginCall call) {
        // Accepts the id under productId, id or sku, in that order. An empty string counts as
        // absent, so {productId: "", id: "x"} uses "x".
        String productId = firstNonEmpty(
                call.getString("productId", null),
                call.getString("id", null),
                call.getString("sku", null)
        );
        if (productId == null) {
            call.reject("Missing product id", "missing_product_id", null);
            return;
        }
        ensureConnected(
                new DeferredCall(this, productId, call, 5),
                new InitErrorCallback(call, 1)
        );
    }

    @PluginMethod
    public void getPurchases(PluginCall call) {
        ensureConnected(new PluginCallTask(this, call, 6, false), new BillingErrorCallback(call, 1));
    }

    private void acknowledgeIfNeeded(Purchase purchase) {
        // Reads the raw JSON c directly. A purchase without purchaseState or acknowledged is
        // treated as state 1 and already acknowledged, so no request is sent for it.
        JSONObject raw = purchase.c;
        // A raw purchase state of 4 is left unacknowledged
        if (raw.optInt("purchaseState", 1) == 4) {
            return;
        }
        if (raw.optBoolean("acknowledged", true)) {
            return;
        }
        // token takes precedence over purchaseToken when both are present.
        String token = raw.optString("token", raw.optString("purchaseToken"));
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        k2_2 ack = new k2_2(6);
        ack.j = token;
        // The request is not awaited, so onPurchasesUpdated resolves its call before the
        // acknowledgement completes.
        billingClient.a(ack, new j_2(10, this));
    }

    private JSObject serializeProductDetails(ProductDetails details) {
        JSObject out = new JSObject();
        // The same value goes under id and productId so callers can read either key.
        out.put("id", details.c);
        out.put("productId", details.c);
        out.put("title", details.e);
        out.put("description", details.f);

        // Price keys are added only when a() returns an offer; otherwise the object has no price
        // fields at all.
        e offer = details.a();

        if (offer != null) {
            out.put("formattedPrice", offer.a);
            out.put("priceCurrencyCode", offer.c);
            out.put("priceAmountMicros", offer.b);
        }
        return out;
    }

    private JSObject serializePurchase(Purchase purchase) {
        JSObject out = new JSObject();
        JSONObject raw = purchase.c;
        // The first entry of a() becomes productId; an empty list gives null.
        out.put("productId", purchase.a().isEmpty() ? null : (String) purchase.a().get(0));
        JSArray products = null;
        try {
            products = new JSArray((Object) purchase.a());
        } catch (JSONException ex) {
            // products stays null if the list cannot be converted
        }
        out.put("products", products);
        String orderId = raw.optString("orderId");
        // optString returns an empty string for a missing orderId, which is sent as null.
        out.put("orderId", TextUtils.isEmpty(orderId) ? null : orderId);
        out.put("purchaseToken", raw.optString("token", raw.optString("purchaseToken")));
        out.put("acknowledged", raw.optBoolean("acknowledged", true));
        // Collapses the raw state to two values: raw 4 becomes 2, and anything else, including a
        // missing field, becomes 1.
        out.put("state", raw.optInt("purchaseState", 1) == 4 ? 2 : 1);
        return out;
    }

    /**
     * Returns null when every value is null or empty, and also when called with no arguments.
     */
    private String firstNonEmpty(String... values) {
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    // Static accessors for the plugin's private state
    public static BillingClient getBillingClient(BillingPlugin plugin) {
        return plugin.billingClient;
    }

    public static PluginCall getPendingPurchaseCall(BillingPlugin plugin) {
        return plugin.pendingPurchaseCall;
    }

    public static Map getProductDetailsById(BillingPlugin plugin) {
        return plugin.productDetailsById;
    }

    /**
     * ensureConnected is the only reader of this flag.
     */
    public static void setReady(BillingPlugin plugin, boolean isReady) {
        plugin.isReady = isReady;
    }

    public static void setPendingPurchaseCall(BillingPlugin plugin, PluginCall pendingPurchaseCall) {
        plugin.pendingPurchaseCall = pendingPurchaseCall;
    }

    public static void acknowledgePurchase(BillingPlugin plugin, Purchase purchase) {
        plugin.acknowledgeIfNeeded(purchase);
    }

    public static boolean isOkResult(BillingPlugin plugin, BillingResult result) {
        return plugin.isOk(result);
    }

    public static JSObject toProductObject(BillingPlugin plugin, ProductDetails details) {
        return plugin.serializeProductDetails(details);
    }

    public static JSObject toPurchaseObject(BillingPlugin plugin, Purchase purchase) {
        return plugin.serializePurchase(purchase);
    }

}
