// Stand-in for Capacitor's Cordova web view: with no Cordova plugins, its hooks have nothing to do.
package com.getcapacitor.cordova;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import cordova.CordovaPreferences;
import java.util.ArrayList;

public class MockCordovaWebViewImpl {

    public MockCordovaWebViewImpl(Context context) {}

    public void init(MockCordovaInterfaceImpl cordova, ArrayList pluginEntries, CordovaPreferences preferences, WebView webView) {}

    /**
     * Null here, whereas Capacitor's web view returns its Cordova plugin manager.
     */
    public Object getPluginManager() {
        return null;
    }

    public void handleStart() {}

    public void handleResume(boolean keepRunning) {}

    public void handlePause(boolean keepRunning) {}

    public void handleStop() {}

    public void handleDestroy() {}

    public void onNewIntent(Intent intent) {}
}
