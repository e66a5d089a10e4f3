// Stand-in for Cordova's ConfigXmlParser (the app lists no Cordova plugins).
package cordova;

import android.content.Context;
import java.util.ArrayList;

public class ConfigXmlParser {

    public final ArrayList pluginEntries = new ArrayList();
    public CordovaPreferences preferences;

    /**
     * Reads no config.xml, unlike Cordova's parser.
     */
    public void parse(Context context) {
        preferences = new CordovaPreferences();
    }
}
