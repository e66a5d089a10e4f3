// Stand-in for AndroidX's window helper: system bar contrast.
package f0;

import android.view.Window;

public class b1_2 {

    public static void o(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void w(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }
}
