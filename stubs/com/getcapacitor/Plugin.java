// Stand-in for Capacitor's Plugin: the base of native plugins.
package com.getcapacitor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import org.json.JSONException;

public class Plugin {

    public Bridge bridge;
    public String pluginId;
    private PluginCall savedCall;

    public void load() {}

    public Context getContext() {
        return bridge.context;
    }

    public PluginCall getSavedCall() {
        return savedCall;
    }

    public void saveCall(PluginCall call) {
        savedCall = call;
    }

    public Bundle saveInstanceState() {
        PluginCall call = bridge.savedCall;
        if (call == null || !pluginId.equals(call.b)) {
            return null;
        }
        Bundle state = new Bundle();
        state.putString("method", call.d);
        state.putString("options", call.e.toString());
        return state;
    }

    /**
     * Rebuilds and saves the call here with callback id -1; Capacitor's base restoreState does
     * nothing, and its Bridge rebuilds the call.
     */
    public void restoreState(Bundle state) {
        try {
            savedCall = new PluginCall(bridge.q, pluginId, "-1", state.getString("method"), new JSObject(state.getString("options")));
        } catch (JSONException ex) {
            Logger.error("Unable to restore the saved call of " + pluginId, ex);
        }
    }

    public void handleOnStart() {}

    public void handleOnRestart() {}

    public void handleOnResume() {}

    public void handleOnPause() {}

    public void handleOnStop() {}

    public void handleOnDestroy() {}

    public void handleOnNewIntent(Intent intent) {}

    public void handleOnConfigurationChanged(Configuration newConfig) {}

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {}

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
