// Stand-in for Capacitor's Bridge.
package com.getcapacitor;

import android.content.Context;
import android.os.HandlerThread;
import android.webkit.WebView;
import annotations.CapacitorPlugin;
import appcompat.AppCompatActivity;
import com.getcapacitor.cordova.MockCordovaInterfaceImpl;
import com.getcapacitor.cordova.MockCordovaWebViewImpl;
import cordova.CordovaPreferences;
import java.util.ArrayList;
import java.util.HashMap;

public class Bridge {

    public final Context context;
    public final WebView webView;
    public final MockCordovaInterfaceImpl l;
    public MockCordovaWebViewImpl cordovaWebView;
    public final CordovaPreferences preferences;
    public final HandlerThread r = new HandlerThread("CapacitorPlugins");
    public final MessageHandler q;
    public final HashMap<String, PluginHandle> plugins = new HashMap<>();
    public PluginCall savedCall;
    public ArrayList webViewListeners;

    public Bridge(Context context, WebView webView, ArrayList pluginClasses, ArrayList pluginInstances,
            MockCordovaInterfaceImpl cordovaInterface, Object pluginManager, CordovaPreferences preferences) {
        this.context = context;
        this.webView = webView;
        this.l = cordovaInterface;
        this.preferences = preferences;
        r.start();
        this.q = new MessageHandler(this, webView);
        // Builds only the listed classes and ignores pluginInstances and pluginManager;
        // Capacitor's Bridge also registers given instances and its core plugins, such as WebView
        // and CapacitorHttp.
        for (Object pluginClass : pluginClasses) {
            try {
                Plugin plugin = (Plugin) ((Class<?>) pluginClass).getDeclaredConstructor().newInstance();
                plugin.bridge = this;
                plugin.pluginId = plugin.getClass().getAnnotation(CapacitorPlugin.class).name();
                plugins.put(plugin.pluginId, new PluginHandle(plugin));
                plugin.load();
            } catch (ReflectiveOperationException ex) {
                Logger.error("Unable to create plugin " + pluginClass, ex);
            }
        }
    }

    public PluginHandle getPluginWithRequestCode(int requestCode) {
        for (PluginHandle handle : plugins.values()) {
            for (int code : handle.instance.getClass().getAnnotation(CapacitorPlugin.class).requestCodes()) {
                if (code == requestCode) {
                    return handle;
                }
            }
        }
        return null;
    }

    public static class Builder {

        public Object instanceState;
        public final ArrayList plugins = new ArrayList();
        public final ArrayList pluginInstances = new ArrayList();
        public final ArrayList webViewListeners = new ArrayList();
        public final AppCompatActivity activity;

        public Builder(AppCompatActivity activity) {
            this.activity = activity;
        }
    }
}
