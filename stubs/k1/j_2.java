// Stand-in for classes under one generated name: Capacitor's plugin loader (5, assets), a view holder (View) and
// Play Billing's acknowledge listener (10, plugin).
package k1;

import android.content.res.AssetManager;
import android.view.View;
import billing.BillingResult;
import com.getcapacitor.Logger;
import com.getcapacitor.PluginLoadException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.function.Consumer;
import org.json.JSONArray;

public class j_2 implements Consumer<BillingResult> {

    public final Object target;

    public j_2(int kind, Object target) {
        this.target = target;
    }

    public j_2(View view) {
        this(0, view);
    }

    public ArrayList<Class<?>> u() throws PluginLoadException {
        ArrayList<Class<?>> classes = new ArrayList<>();
        try (InputStream in = ((AssetManager) target).open("capacitor.plugins.json")) {
            JSONArray entries = new JSONArray(new String(in.readAllBytes()));
            for (int i = 0; i < entries.length(); i++) {
                // Nothing checks that the class extends Plugin, a check Capacitor's loader makes.
                classes.add(Class.forName(entries.getJSONObject(i).getString("classpath")));
            }
        } catch (Exception ex) {
            throw new PluginLoadException("Could not read capacitor.plugins.json", ex);
        }
        return classes;
    }

    @Override
    public void accept(BillingResult result) {
        Logger.debug("Acknowledge purchase: " + result.a + " " + result.c);
    }
}
