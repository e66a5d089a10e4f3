// Stand-in for an AndroidX WindowInsetsControllerCompat (see n4.d_2).
package f0;

import android.view.Window;
import k1.j_2;

public class m1_2 extends n4.d_2 {

    public m1_2(Window window, j_2 view, int kind) {
        super(window, view, kind);
    }
}
