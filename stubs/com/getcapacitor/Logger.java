// Stand-in for Capacitor's Logger.
package com.getcapacitor;

import android.util.Log;

public class Logger {

    /**
     * Logs always; Capacitor can disable logging.
     */
    public static void debug(String message) {
        Log.d("Capacitor", message);
    }

    public static void warn(String message) {
        Log.w("Capacitor", message);
    }

    public static void error(String message, Throwable error) {
        Log.e("Capacitor", message, error);
    }
}
