// Stand-in for AndroidX's edge-to-edge helper.
package l4;

import android.view.Window;

public class a_2 {

    public static void y(Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
