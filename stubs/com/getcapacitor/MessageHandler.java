// Stand-in for Capacitor's MessageHandler: between the web layer and the plugins.
package com.getcapacitor;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import java.lang.reflect.Method;
import org.json.JSONException;

public class MessageHandler {

    private final Bridge bridge;
    private final Handler pluginHandler;

    public MessageHandler(Bridge bridge, WebView webView) {
        this.bridge = bridge;
        this.pluginHandler = new Handler(bridge.r.getLooper());
        // Always this interface; Capacitor prefers a web message listener where the WebView
        // supports it.
        webView.addJavascriptInterface(this, "androidBridge");
    }

    @JavascriptInterface
    public void postMessage(String json) {
        try {
            // The message type is ignored, so Cordova and JavaScript-error messages are not
            // handled as in Capacitor.
            JSObject message = new JSObject(json);
            PluginCall call = new PluginCall(this, message.getString("pluginId"), message.getString("callbackId"),
                    message.getString("methodName"), new JSObject(message.optString("options", "{}")));
            pluginHandler.post(() -> callPluginMethod(call));
        } catch (JSONException ex) {
            Logger.error("Invalid message from the web layer", ex);
        }
    }

    private void callPluginMethod(PluginCall call) {
        PluginHandle handle = bridge.plugins.get(call.b);
        try {
            if (handle == null) {
                throw new NoSuchMethodException(call.b);
            }
            Method method = handle.instance.getClass().getMethod(call.d, PluginCall.class);
            if (!method.isAnnotationPresent(PluginMethod.class)) {
                throw new NoSuchMethodException(call.d);
            }
            method.invoke(handle.instance, call);
        } catch (ReflectiveOperationException ex) {
            call.reject(call.b + "." + call.d + " is not implemented", "UNIMPLEMENTED", ex);
        }
    }

    public void sendResponse(PluginCall call, JSObject data, JSObject error) {
        JSObject response = new JSObject().put("callbackId", call.c).put("pluginId", call.b)
                .put("methodName", call.d).put("success", error == null);
        response.put(error == null ? "data" : "error", error == null ? data : error);
        bridge.webView.post(() -> bridge.webView.evaluateJavascript("window.Capacitor.fromNative(" + response + ")", null));
    }
}
