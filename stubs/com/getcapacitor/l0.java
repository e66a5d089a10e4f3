// Stand-in for Cordova's config parser (the app lists no Cordova plugins): plugin entries b, preferences e.
package com.getcapacitor;

import android.content.Context;
import cordova.CordovaPreferences;
import java.util.ArrayList;

public class l0 {

    public final ArrayList b = new ArrayList();
    public CordovaPreferences e;

    public void f(Context context) {
        e = new CordovaPreferences();
    }
}
