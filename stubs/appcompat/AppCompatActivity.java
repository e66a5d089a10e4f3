// Stand-in for AndroidX's AppCompatActivity: the members that MainActivity uses.
package appcompat;

import android.app.Activity;
import c1.SavedStateRegistryController;
import g.g_2;

public class AppCompatActivity extends Activity {

    public final SavedStateRegistryController l = new SavedStateRegistryController();

    public final void h(g_2 listener) {}
}
