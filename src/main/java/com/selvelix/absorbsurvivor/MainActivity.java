/*
 * Hosts the Capacitor web app in a single activity. onCreate registers BillingPlugin, builds the
 * Bridge and its Cordova web view through initBridge, then makes the status and navigation bars
 * transparent. updateSystemBars shows or hides the system bars depending on screen width. Every
 * lifecycle callback forwards the event to each plugin handle and, where present, to the Cordova
 * web view, and does nothing beyond the superclass call while capacitorBridge is null. Activity
 * and permission results go to the Capacitor plugin matching the request code, falling back to
 * Cordova plugins. onSaveInstanceState persists the bridge's saved call so initBridge can rebuild
 * it after the activity is recreated.
 */
package com.selvelix.absorbsurvivor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import appcompat.AppCompatActivity;

import c1.a_2;

import com.getcapacitor.Bridge;
import com.getcapacitor.CapacitorWebView;
import com.getcapacitor.JSObject;
import com.getcapacitor.Logger;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginHandle;
import com.getcapacitor.PluginLoadException;
import com.getcapacitor.cordova.MockCordovaInterfaceImpl;
import com.getcapacitor.cordova.MockCordovaWebViewImpl;

import cordova.ConfigXmlParser;
import cordova.CordovaPreferences;

import f0.b1_2;
import f0.l1_2;
import f0.m1_2;
import f0.n1_2;

import g.g_2;

import java.util.ArrayList;
import java.util.Iterator;

import k1.j_2;

import org.json.JSONException;

public class MainActivity extends AppCompatActivity {

    /**
     * initBridge appends these classes to the bridge's plugins after the asset-loaded ones. The
     * list starts empty and this class never fills it.
     */
    public final ArrayList pendingPluginClasses;
    /**
     * Collects the plugin classes, saved state and listeners that initBridge passes to the Bridge
     * constructor. onCreate must add to its plugins before initBridge reads them.
     */
    public final Bridge.Builder pluginConfig;
    /**
     * onStart always increments it, but onStop decrements it only while the bridge exists, never
     * below 0.
     */
    public int startCount;
    /**
     * Null until initBridge finishes, and it stays null when the main layout fails to inflate.
     * Every lifecycle method checks it, so events that come before then skip plugin dispatch.
     */
    public Bridge capacitorBridge;

    public MainActivity() {
        super();
        l.k.e("androidx:appcompat", new a_2(this));
        h(new g_2(this));
        this.startCount = 0;
        this.pendingPluginClasses = new ArrayList();
        this.pluginConfig = new Bridge.Builder(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bridge bridge = this.capacitorBridge;
        if (bridge == null) {
            return;
        }

        // A plugin found by request code handles the result, and the activity's own handling is
        // skipped. Otherwise the Cordova result decides whether super runs.
        PluginHandle pluginHandle = bridge.getPluginWithRequestCode(requestCode);
        boolean shouldOverride;
        if (pluginHandle == null || pluginHandle.instance == null) {
            Logger.debug("Unable to find a Capacitor plugin to handle requestCode, trying Cordova plugins " + requestCode);
            shouldOverride = bridge.l.onActivityResult(requestCode, resultCode, data);
        } else {
            // If the plugin has no saved call of its own, the bridge's savedCall is handed to it
            // first, e.g. one restored in initBridge after recreation. The bridge's copy is
            // cleared after handling in both cases.
            if (pluginHandle.instance.getSavedCall() == null) {
                PluginCall savedCall = bridge.savedCall;
                if (savedCall != null) pluginHandle.instance.saveCall(savedCall);
            }
            pluginHandle.instance.handleOnActivityResult(requestCode, resultCode, data);
            bridge.savedCall = null;
            shouldOverride = true;
        }

        if (!shouldOverride) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Bridge bridge;
        if ((bridge = this.capacitorBridge) == null) {
            return;
        }
        Iterator<PluginHandle> it = bridge.plugins.values().iterator();
        while (it.hasNext()) {
            PluginHandle h = it.next();
            h.instance.handleOnConfigurationChanged(newConfig);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must come before initBridge, which builds the Bridge from this list only once.
        this.pluginConfig.plugins.add(BillingPlugin.class);
        // initBridge also calls super.onCreate, so nothing that needs the created activity may run
        // before it.
        this.initBridge(savedInstanceState);
        l4.a_2.y(getWindow());
        // Colour 0 is fully transparent, so the web content shows behind both bars.
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(0);
        Configuration config = getResources().getConfiguration();
        // Windows whose smallest width is at least 600 dp may draw outside the screen limits;
        // narrower ones have the flag cleared.
        if (config.smallestScreenWidthDp >= 600) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // b1_2.o and b1_2.w are applied only on API 29 (Q) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            b1_2.o(getWindow());
            b1_2.w(getWindow());
        }

        // Also called from onResume and on focus gain, so the bar state is reapplied each time.
        updateSystemBars();
    }

    @Override
    public final void onDestroy() {
        // super runs first. Then every plugin gets handleOnDestroy, so BillingPlugin calls b() on
        // its client before quitSafely is called on bridge.r.
        super.onDestroy();
        Bridge bridge = this.capacitorBridge;
        if (bridge == null) {
            return;
        }
        Iterator<PluginHandle> it = bridge.plugins.values().iterator();
        while (it.hasNext()) {
            PluginHandle h = it.next();
            h.instance.handleOnDestroy();
        }
        bridge.r.quitSafely();
        if (bridge.cordovaWebView != null) {
            bridge.cordovaWebView.handleDestroy();
        }
        Logger.debug("App destroyed");
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.capacitorBridge == null) {
            return;
        }
        // The WebView's children are removed before it is destroyed; the bridge reference itself
        // is kept.
        capacitorBridge.webView.removeAllViews();
        capacitorBridge.webView.destroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bridge bridge = this.capacitorBridge;
        if (bridge == null) {
            return;
        }

        // Plugins get the new intent before the Cordova web view does.
        for (PluginHandle h : bridge.plugins.values()) h.instance.handleOnNewIntent(intent);
        if (bridge.cordovaWebView != null) {
            bridge.cordovaWebView.onNewIntent(intent);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Bridge bridge = this.capacitorBridge;
        if (bridge == null) {
            return;
        }

        for (PluginHandle h : bridge.plugins.values()) h.instance.handleOnPause();
        if (bridge.cordovaWebView != null) {
            // The Cordova web view is told to keep running when KeepRunning is true, which is the
            // default, or when a Cordova activity-result callback is pending.
            boolean keepRunning = bridge.preferences.getBoolean("KeepRunning", true) || bridge.l.getActivityResultCallback() != null;
            bridge.cordovaWebView.handlePause(keepRunning);
        }

        Logger.debug("App paused");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Bridge bridge = this.capacitorBridge;
        if (bridge == null) {
            return;
        }

        boolean result = false;
        PluginHandle pluginHandle = bridge.getPluginWithRequestCode(requestCode);
        // With no matching Capacitor plugin, Cordova handles the result. A JSONException there is
        // logged and leaves result false, so super handles the request.
        if (pluginHandle == null) {
            Logger.debug("Unable to find a Capacitor plugin to handle permission requestCode, trying Cordova plugins " + requestCode);
            try {
                result = bridge.l.handlePermissionResult(requestCode, permissions, grantResults);
            } catch (JSONException e) {
                Logger.debug("Error on Cordova plugin permissions request " + e.getMessage());
            }
        } else {
            pluginHandle.instance.handleRequestPermissionsResult(requestCode, permissions, grantResults);
            result = true;
        }
        if (!result) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if (this.capacitorBridge == null) {
            return;
        }

        for (PluginHandle h : this.capacitorBridge.plugins.values()) h.instance.handleOnRestart();
        Logger.debug("App restarted");
    }

    @Override
    public final void onResume() {
        this.resumeBridge();
        updateSystemBars();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug("Saving instance state!");

        Bridge bridge = this.capacitorBridge;

        // A saved call is stored only when its plugin returns a non-null bundle, under the four
        // keys that initBridge reads back. A null bundle logs a warning and nothing is stored.
        PluginCall lastCall = bridge == null ? null : bridge.savedCall;
        if (lastCall != null) {
            String pluginId = lastCall.b;
            String methodName = lastCall.d;
            PluginHandle plugin = bridge.plugins.get(pluginId);
            if (plugin != null) {
                Bundle bundle = plugin.instance.saveInstanceState();
                if (bundle != null) {
                    outState.putString("capacitorLastActivityPluginId", pluginId);
                    outState.putString("capacitorLastActivityPluginMethod", methodName);
                    outState.putString("capacitorLastPluginCallOptions", lastCall.e.toString());
                    outState.putBundle("capacitorLastPluginCallBundle", bundle);
                    return;
                }
                Logger.warn("Couldn't save last " + pluginId + "'s Plugin " + methodName + " call");
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        ++this.startCount;
        Bridge bridge = this.capacitorBridge;
        if (bridge == null) {
            return;
        }

        for (PluginHandle h : bridge.plugins.values()) h.instance.handleOnStart();
        if (bridge.cordovaWebView != null) {
            bridge.cordovaWebView.handleStart();
        }
        Logger.debug("App started");
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (this.capacitorBridge == null) {
            return;
        }
        // Clamped at 0 because onStart counts even before the bridge exists, while this decrement
        // happens only after it does.
        this.startCount = Math.max(0, this.startCount - 1);
        Bridge bridge = this.capacitorBridge;
        for (PluginHandle h : bridge.plugins.values()) h.instance.handleOnStop();
        if (bridge.cordovaWebView != null) {
            bridge.cordovaWebView.handleStop();
        }
        Logger.debug("App stopped");
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus leaves the bars unchanged; only regaining focus reapplies them.
        if (hasFocus) {
            updateSystemBars();
        }
    }

    public final void updateSystemBars() {
        Window window = getWindow();
        j_2 systemBarsView = new j_2(window.getDecorView());
        n4.d_2 systemBarsController;

        // Pick the system bar controller for the running API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Each branch passes its own third argument; devices before O reuse l1_2 with 0
            // instead of 1.
            systemBarsController = new n1_2(window, systemBarsView, 1);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            systemBarsController = new l1_2(window, systemBarsView, 1);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemBarsController = new m1_2(window, systemBarsView, 0);
        } else {
            systemBarsController = new l1_2(window, systemBarsView, 0);
        }

        systemBarsController.G(false);
        systemBarsController.F(false);
        // The same mask goes to both hide and show, so the two branches affect the same bars.
        final int systemBarTypes = 519;
        var configuration = getResources().getConfiguration();

        // Wide screens call I() and then hide the bars, while narrower ones show them, matching
        // the layout flag choice in onCreate.
        if (configuration.smallestScreenWidthDp >= 600) {
            systemBarsController.I();
            systemBarsController.hide(systemBarTypes);
        } else {
            systemBarsController.show(systemBarTypes);
        }
    }

    public final void initBridge(Bundle savedInstanceState) {
        // super.onCreate is called here rather than in onCreate, so initBridge must run exactly
        // once and first.
        super.onCreate(savedInstanceState);
        pluginConfig.instanceState = savedInstanceState;
        ArrayList plugins = pluginConfig.plugins;
        getApplication().setTheme(R.style.AppTheme_NoActionBar);
        setTheme(R.style.AppTheme_NoActionBar);
        try {
            setContentView(R.layout.capacitor_bridge_layout_main);
        } catch (Exception ex) {
            // After this fallback capacitorBridge stays null, so every later lifecycle hook is a
            // plain superclass call.
            setContentView(R.layout.no_webview);
            return;
        }

        // Asset-loaded plugin classes come after BillingPlugin. A PluginLoadException is logged,
        // and startup continues with whatever classes were added so far.
        j_2 loader = new j_2(5, this.getAssets());
        try {
            for (Object pluginClass : loader.u()) {
                plugins.add(pluginClass);
            }
        } catch (PluginLoadException e) {
            Logger.error("Error loading plugins.", e);
        }

        Logger.debug("Starting BridgeActivity");

        for (var clazz : pendingPluginClasses) {
            plugins.add(clazz);
        }
        ConfigXmlParser parser = new ConfigXmlParser();
        var mainActivity = pluginConfig.activity;
        // The same parsed preferences object goes to both the Cordova web view and the Bridge.
        parser.parse(mainActivity.getApplicationContext());
        CordovaPreferences preferences = parser.preferences;

        mainActivity.getIntent().getExtras();

        ArrayList cordovaPluginList = parser.pluginEntries;
        MockCordovaInterfaceImpl cordovaInterface = new MockCordovaInterfaceImpl(mainActivity);

        // The Cordova interface is restored before the web view is initialised with it.
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }

        WebView webView = mainActivity.findViewById(R.id.webview);
        var cordovaWebView = new MockCordovaWebViewImpl(mainActivity.getApplicationContext());
        cordovaWebView.init(cordovaInterface, cordovaPluginList, preferences, webView);

        var pluginManager = cordovaWebView.getPluginManager();
        // The plugin manager is read only after init, and onCordovaInit needs it.
        cordovaInterface.onCordovaInit(pluginManager);

        var bridge = new Bridge(pluginConfig.activity, webView, plugins, pluginConfig.pluginInstances, cordovaInterface, pluginManager, preferences);
        if (webView instanceof CapacitorWebView) ((CapacitorWebView) webView).setBridge(bridge);
        bridge.cordovaWebView = cordovaWebView;
        bridge.webViewListeners = pluginConfig.webViewListeners;

        // Reverses onSaveInstanceState: the stored options JSON becomes a new PluginCall kept as
        // bridge.savedCall, with "-1" as its third argument. The stored bundle goes to the
        // plugin's restoreState.
        if (savedInstanceState != null) {
            String lastActivityPluginId = savedInstanceState.getString("capacitorLastActivityPluginId");
            String lastActivityPluginMethod = savedInstanceState.getString("capacitorLastActivityPluginMethod");
            String lastPluginOptions = savedInstanceState.getString("capacitorLastPluginCallOptions");
            if (lastActivityPluginId != null) {
                // If the options JSON fails to parse, only the error is logged; the plugin's state
                // bundle is still restored below.
                if (lastPluginOptions != null) {
                    try {
                        JSObject lastPluginCallOptions = new JSObject(lastPluginOptions);
                        bridge.savedCall = new PluginCall(bridge.q, lastActivityPluginId, "-1", lastActivityPluginMethod, lastPluginCallOptions);
                    } catch (JSONException e) {
                        Logger.error("Unable to restore plugin call, unable to parse persisted JSON object", e);
                    }
                }
                Bundle lastPluginCallBundle = savedInstanceState.getBundle("capacitorLastPluginCallBundle");
                PluginHandle plugin = bridge.plugins.get(lastActivityPluginId);

                if (lastPluginCallBundle != null && plugin != null) {
                    plugin.instance.restoreState(lastPluginCallBundle);
                } else {
                    Logger.warn("Unable to restore last plugin call");
                }
            }
        }
        // Assigned before onNewIntent, so the launch intent reaches every plugin and the Cordova
        // web view as though it were new.
        this.capacitorBridge = bridge;
        bridge.preferences.getBoolean("KeepRunning", true);
        onNewIntent(this.getIntent());
    }

    /**
     * onResume comes through here. super.onResume runs even when the bridge is null. Then plugins
     * get handleOnResume and the Cordova view resumes with the KeepRunning preference.
     */
    public final void resumeBridge() {
        super.onResume();

        if (this.capacitorBridge == null) {
            return;
        }
        for (PluginHandle h : capacitorBridge.plugins.values()) h.instance.handleOnResume();
        if (capacitorBridge.cordovaWebView != null) {
            capacitorBridge.cordovaWebView.handleResume(capacitorBridge.preferences.getBoolean("KeepRunning", true));
        }
        Logger.debug("App resumed");
    }
}
