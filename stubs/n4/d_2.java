// Stand-in for AndroidX's WindowInsetsControllerCompat, on the window's WindowInsetsController.
package n4;

import static android.view.WindowInsetsController.*;

import android.view.Window;
import android.view.WindowInsetsController;
import k1.j_2;

public class d_2 {

    private final WindowInsetsController controller;

    public d_2(Window window, j_2 view, int kind) {
        // API 30+ only: AndroidX's controller falls back to system UI flags on older releases.
        controller = window.getInsetsController();
    }

    public void G(boolean light) {
        int flag = APPEARANCE_LIGHT_STATUS_BARS;
        controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }

    public void F(boolean light) {
        int flag = APPEARANCE_LIGHT_NAVIGATION_BARS;
        controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }

    public void I() {
        controller.setSystemBarsBehavior(BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public void hide(int types) {
        controller.hide(types);
    }

    public void show(int types) {
        controller.show(types);
    }
}
