// Stand-in for Cordova's preferences: none are set, so each answers its default.
package cordova;

public class CordovaPreferences {

    public boolean getBoolean(String name, boolean defaultValue) {
        // Ignores name; always default.
        return defaultValue;
    }
}
