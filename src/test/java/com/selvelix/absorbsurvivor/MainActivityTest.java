/*
 * Robolectric tests that run MainActivity through its lifecycle on the stub Capacitor bridge and
 * stub Play Billing client. They check window and system-bar setup, lifecycle forwarding to
 * plugins, request-code routing, saved-call restoration and the Billing plugin's methods. start()
 * adds the Recorder plugin before setup and seeds the store with two products. call() posts a
 * message as the web layer would, drains the plugin thread and then the main looper, and parses
 * the script sent back.
 */
package com.selvelix.absorbsurvivor;

import static android.view.WindowInsetsController.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.res.Configuration;
import android.os.*;
import android.util.AttributeSet;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import annotations.CapacitorPlugin;
import billing.*;
import com.android.billingclient.api.Purchase;
import com.getcapacitor.*;
import java.util.*;
import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import z1.e;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Used as a mask over the requested visible types, so 3 means both bars are shown and 0 means
     * both are hidden.
     */
    private static final int BARS = 3; // status and navigation bars
    /**
     * Both light-appearance bits; masking with this gives 0 once the activity has cleared the
     * light appearance on both bars.
     */
    private static final int LIGHT = APPEARANCE_LIGHT_STATUS_BARS | APPEARANCE_LIGHT_NAVIGATION_BARS;
    private static final int NO_LIMITS = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

    /**
     * requestCodes 7 routes result code 7 here; codes 8 and 9 match no plugin.
     */
    @CapacitorPlugin(name = "Recorder", requestCodes = 7)
    public static class Recorder extends Plugin {
        /**
         * Each hook appends its name in call order, and lifecycleReachesEveryPlugin compares the
         * whole list.
         */
        final List<String> events = new ArrayList<>();

        public void handleOnStart() { events.add("start"); }
        public void handleOnRestart() { events.add("restart"); }
        public void handleOnResume() { events.add("resume"); }
        public void handleOnPause() { events.add("pause"); }
        public void handleOnStop() { events.add("stop"); }
        public void handleOnDestroy() { events.add("destroy"); }
        public void handleOnNewIntent(Intent intent) { events.add("intent"); }
        public void handleOnConfigurationChanged(Configuration config) { events.add("config"); }
        public void handleOnActivityResult(int code, int result, Intent data) { events.add("result"); }
        public void handleRequestPermissionsResult(int code, String[] names, int[] granted) { events.add("grant"); }
    }

    /**
     * Makes the WebView(Context, AttributeSet) constructor used by layout inflation throw, so the
     * bridge layout fails and MainActivity shows its no-WebView screen.
     */
    @Implements(WebView.class)
    public static class ShadowMissingWebView extends ShadowWebView {
        @Implementation
        protected void __constructor__(Context context, AttributeSet attrs) {
            throw new IllegalStateException("No WebView installed");
        }
    }

    /**
     * JUnit makes a new test instance per method, so each test gets a fresh controller and
     * activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    private Bridge bridge;
    private BillingClientImpl store;
    /**
     * Incremented by call() so each answer can be matched to its request by callbackId.
     */
    private int callbackId;

    private MainActivity start() {
        // Added before setup() so it is in place when setup builds the bridge and its plugins.
        controller.get().pendingPluginClasses.add(Recorder.class);
        bridge = controller.setup().get().capacitorBridge;
        // bridge is null on the no-WebView screen, so the store is seeded only when a bridge
        // exists.
        if (bridge != null) {
            store = (BillingClientImpl) BillingPlugin.getBillingClient((BillingPlugin) bridge.plugins.get("Billing").instance);
            // The second price value comes back as priceAmountMicros, millionths of a unit:
            // 4990000 is 4.99 EUR, while the formatted text stays "€5".
            store.products.put("gold", new ProductDetails("gold", "Gold", "100 gold", new e("$1", 990000, "USD")));
            store.products.put("gems", new ProductDetails("gems", "Gems", "50 gems", new e("€5", 4990000, "EUR")));
        }
        return controller.get();
    }

    private List<String> events() {
        return ((Recorder) bridge.plugins.get("Recorder").instance).events;
    }

    // The call's data, or its error
    private JSONObject call(String method, String options) throws Exception {
        // Pre-increment gives ids 1, 2, 3 within one test.
        String id = String.valueOf(++callbackId);
        // Options are pasted in as they are, so callers pass JSON text; unquoted keys and single
        // quotes such as {productIds:['gold']} parse because org.json is lenient.
        bridge.q.postMessage("{pluginId:'Billing',methodName:'" + method + "',callbackId:" + id + ",options:" + options + "}");
        // The plugin method runs on the bridge's plugin thread, and its answer is then posted to
        // the WebView on the main looper. The plugin looper is drained first, because draining in
        // the other order would leave the answer unsent.
        shadowOf(bridge.r.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The script is window.Capacitor.fromNative({...}), and the JSON is the text between the
        // first '(' and the final ')'.
        String js = shadowOf(bridge.webView).getLastEvaluatedJavascript();
        JSONObject response = new JSONObject(js.substring(js.indexOf('(') + 1, js.length() - 1));
        assertEquals(id, response.getString("callbackId"));
        // Resolved answers carry data and rejections carry error, so a test reads either the
        // values or the error's code and message.
        return response.has("data") ? response.getJSONObject("data") : response.getJSONObject("error");
    }

    @Test
    public void startBuildsTheBridgeEdgeToEdgeAndShowsPhoneBars() {
        // Calls setup() directly rather than start(), so only the Billing plugin is registered, as
        // the keySet check expects.
        MainActivity activity = controller.setup().get();
        bridge = activity.capacitorBridge;
        assertSame(bridge, activity.<CapacitorWebView>findViewById(R.id.webview).bridge);
        assertEquals(Set.of("Billing"), bridge.plugins.keySet());
        Window window = activity.getWindow();
        // Edge-to-edge means the window does not fit system windows and enforces no contrast scrim
        // on either bar.
        assertFalse(window.decorFitsSystemWindows() || window.isStatusBarContrastEnforced()
                || window.isNavigationBarContrastEnforced());
        // OR-ing the two bar colors with the no-limits bit checks all three are zero at once: both
        // bars transparent and no FLAG_LAYOUT_NO_LIMITS on a phone.
        assertEquals(0, window.getStatusBarColor() | window.getNavigationBarColor() | window.getAttributes().flags & NO_LIMITS);

        WindowInsetsController bars = window.getInsetsController();
        // Hides both bars and sets light appearance by hand. Gaining focus must then undo both:
        // bars shown again (3) and the light bits cleared (0).
        bars.hide(BARS);
        bars.setSystemBarsAppearance(LIGHT, LIGHT);
        activity.onWindowFocusChanged(true);
        assertEquals(BARS, bars.getRequestedVisibleTypes() & BARS);
        assertEquals(0, bars.getSystemBarsAppearance() & LIGHT);
    }

    /**
     * sw600dp gives a smallest width of 600dp, so the activity takes its tablet path: both bars
     * hidden (0), shown only transiently by a swipe, and layout without limits.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletHidesSystemBarsUntilSwipedAndLaysOutWithoutLimits() {
        Window window = start().getWindow();
        assertEquals(0, window.getInsetsController().getRequestedVisibleTypes() & BARS);
        assertEquals(BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, window.getInsetsController().getSystemBarsBehavior());
        assertEquals(NO_LIMITS, window.getAttributes().flags & NO_LIMITS);
    }

    @Test
    @Config(shadows = ShadowMissingWebView.class)
    public void startShowsNoWebViewScreenWhenTheBridgeLayoutFails() {
        // With WebView construction failing, the content's first child is the fallback TextView,
        // and its text must mention WebView.
        TextView text = (TextView) start().<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertNull(bridge);
        assertTrue(text.getText().toString().contains("WebView"));
        // Runs the rest of the lifecycle with no bridge, so none of those steps may need one.
        controller.pause().stop().restart().saveInstanceState(new Bundle()).destroy();
    }

    @Test
    public void lifecycleReachesEveryPlugin() throws InterruptedException {
        start();
        controller.pause().stop().restart().resume().newIntent(new Intent());
        controller.configurationChange(new Configuration()).pause().stop().destroy();

        // The list opens with an intent event produced during setup. A restart is followed by
        // start and resume again, and the configuration change arrives as config.
        assertEquals(List.of("intent", "start", "resume", "pause", "stop", "restart", "start", "resume", "intent",
                "config", "pause", "stop", "destroy"), events());
        // After destroy the plugin HandlerThread must have quit; join waits up to 5 seconds before
        // isAlive is checked.
        bridge.r.join(5000);
        assertFalse(bridge.r.isAlive());
    }

    @Test
    public void resultsGoToThePluginWithTheRequestCodeElseOnward() {
        MainActivity activity = start();
        PluginCall call = new PluginCall(bridge.q, "Recorder", "1", "pick", new JSObject());
        // A call saved on the bridge for Recorder, which the code-7 result must move to the plugin
        // and clear from the bridge.
        bridge.savedCall = call;
        // Cleared so only events from the four calls below are compared.
        events().clear();

        // Code 7 reaches Recorder twice. Codes 8 and 9 belong to no plugin and are only logged
        // under the Capacitor tag as plugins 8 and plugins 9.
        activity.onActivityResult(7, 0, null);
        activity.onRequestPermissionsResult(7, null, null);
        activity.onActivityResult(8, 0, null);
        activity.onRequestPermissionsResult(9, null, null);

        assertEquals(List.of("result", "grant"), events());
        assertSame(call, bridge.plugins.get("Recorder").instance.getSavedCall());
        assertNull(bridge.savedCall);
        String log = ShadowLog.getLogsForTag("Capacitor").toString();
        assertTrue(log.contains("plugins 8") && log.contains("plugins 9"));
    }

    @Test
    public void pendingCallSurvivesRecreation() throws Exception {
        start();
        // A pending purchase call saved on the bridge; recreation must carry its plugin, method
        // and options across.
        bridge.savedCall = new PluginCall(bridge.q, "Billing", "4", "purchaseProduct", new JSObject("{\"id\":\"gold\"}"));

        // recreate() saves instance state, destroys the activity and builds a new one, with a new
        // bridge, from that Bundle.
        Bridge restored = controller.recreate().get().capacitorBridge;

        PluginCall saved = restored.plugins.get("Billing").instance.getSavedCall();
        assertNotSame(bridge, restored);
        // The new bridge's savedCall and the Billing plugin's own saved call must both hold
        // purchaseProduct with the same options.
        assertEquals("Billing purchaseProduct {\"id\":\"gold\"} purchaseProduct {\"id\":\"gold\"}",
                String.join(" ", restored.savedCall.b, restored.savedCall.d, restored.savedCall.e.toString(), saved.d, saved.e.toString()));
    }

    @Test
    public void billingInitializeConnectsOrRejectsAndDestroyEndsTheConnection() throws Exception {
        start();
        // The store then answers the connection with code 3, and initialize rejects with that
        // message and "3".
        store.connectionCode = 3;
        assertEquals("{\"message\":\"Billing service unavailable\",\"code\":\"3\"}", call("initialize", "{}").toString());
        store.connectionCode = 0;
        // Code 0 connects and initialize resolves with an empty object; w() stays true until
        // destroy ends the connection.
        assertEquals("{}", call("initialize", "{}").toString());
        assertTrue(store.w());
        controller.pause().stop().destroy();
        assertFalse(store.w());
    }

    @Test
    public void billingGetProductsResolvesTheStoresProducts() throws Exception {
        start();
        assertEquals("missing_product_ids", call("getProducts", "{}").get("code"));
        // none is unknown to the store and is left out, so two products come back, with gems at
        // index 1.
        JSONArray products = call("getProducts", "{productIds:['gold','gems','none']}").getJSONArray("products");
        assertEquals(2, products.length());
        assertEquals("{\"id\":\"gems\",\"productId\":\"gems\",\"title\":\"Gems\",\"description\":\"50 gems\","
                + "\"formattedPrice\":\"€5\",\"priceCurrencyCode\":\"EUR\",\"priceAmountMicros\":4990000}",
                products.get(1).toString());
    }

    @Test
    public void billingPurchaseProductIsRefusedUnpaidAndResolvedWhenPaid() throws Exception {
        start();
        assertEquals("missing_product_id", call("purchaseProduct", "{}").get("code"));
        // Loads both products into the plugin's cache; without it, purchaseProduct would reject
        // with product_not_loaded.
        call("getProducts", "{productIds:['gold','gems']}");
        // With paysPurchases still false, the store reports a cancel with code 1 to the plugin's
        // purchase listener, and the call is rejected with user_canceled.
        assertEquals("user_canceled", call("purchaseProduct", "{id:'gold'}").get("code"));

        store.paysPurchases = true;
        // The option may be named sku as well as id. The paid purchase gets token-0 because the
        // store held no purchases, and it resolves unacknowledged.
        JSONObject paid = call("purchaseProduct", "{sku:'gold'}").getJSONArray("purchases").getJSONObject(0);
        assertEquals("gold [\"gold\"] false", paid.get("productId") + " " + paid.get("products") + " " + paid.get("acknowledged"));
        // getPurchases reads the flag before acknowledging, so true here shows the purchase was
        // acknowledged after its purchase answer was built.
        JSONObject owned = call("getPurchases", "{}").getJSONArray("purchases").getJSONObject(0);
        assertEquals(paid.get("purchaseToken") + " true", owned.get("purchaseToken") + " " + owned.get("acknowledged"));
    }

    @Test
    public void billingGetPurchasesResolvesOwnedPurchasesAndAcknowledgesThem() throws Exception {
        start();
        // An order with two products that is not yet acknowledged.
        store.purchases.add(new Purchase(new JSObject().put("orderId", "GPA.1").put("purchaseToken", "t1")
                .put("productIds", new JSONArray().put("gold").put("gems")).put("acknowledged", false)));

        // acknowledged is false because it is read before acknowledging, and productId is the
        // first listed product.
        assertEquals("{\"productId\":\"gold\",\"products\":[\"gold\",\"gems\"],\"orderId\":\"GPA.1\","
                + "\"purchaseToken\":\"t1\",\"acknowledged\":false,\"state\":1}",
                call("getPurchases", "{}").getJSONArray("purchases").get(0).toString());
        // The store's own purchase, matched by token t1, is now acknowledged.
        assertTrue(store.purchases.get(0).c.getBoolean("acknowledged"));
    }
}
