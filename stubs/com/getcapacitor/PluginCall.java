// Stand-in for Capacitor's PluginCall: plugin id b, callback id c, method d, options e.
package com.getcapacitor;

import org.json.JSONArray;

public class PluginCall {

    public final MessageHandler a;
    public final String b;
    public final String c;
    public final String d;
    public final JSObject e;

    public PluginCall(MessageHandler handler, String pluginId, String callbackId, String methodName, JSObject options) {
        this.a = handler;
        this.b = pluginId;
        this.c = callbackId;
        this.d = methodName;
        this.e = options;
    }

    public JSONArray getArray(String name, JSONArray defaultValue) {
        JSONArray value = e.optJSONArray(name);
        return value == null ? defaultValue : value;
    }

    /**
     * A non-string option comes back as its text here; Capacitor's getString returns the default
     * instead.
     */
    public String getString(String name, String defaultValue) {
        return e.optString(name, defaultValue);
    }

    public void resolve(JSObject data) {
        a.sendResponse(this, data, null);
    }

    public void reject(String message, String code, Exception ex) {
        a.sendResponse(this, null, new JSObject().put("message", message).put("code", code));
    }
}
