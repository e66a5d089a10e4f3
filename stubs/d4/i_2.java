// Stand-in for Capacitor's Logger.
package d4;

import android.util.Log;

public class i_2 {

    public static void n(String message) {
        Log.d("Capacitor", message);
    }

    public static void s(String message) {
        Log.w("Capacitor", message);
    }

    public static void t(String message, Throwable error) {
        Log.e("Capacitor", message, error);
    }
}
