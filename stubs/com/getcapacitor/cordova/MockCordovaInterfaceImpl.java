// Stand-in for Capacitor's Cordova interface: with no Cordova plugins, no result is theirs.
package com.getcapacitor.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MockCordovaInterfaceImpl {

    public MockCordovaInterfaceImpl(Activity activity) {}

    public void restoreInstanceState(Bundle savedInstanceState) {}

    public void onCordovaInit(Object pluginManager) {}

    public Object getActivityResultCallback() {
        return null;
    }

    /**
     * Always false here; Capacitor's version passes the result to any pending Cordova callback.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) throws org.json.JSONException {
        return false;
    }
}
