// Stand-in for AndroidX's saved-state registry: it holds the providers.
package c1;

import java.util.HashMap;

public class d_2 {

    public final HashMap<String, a_2> providers = new HashMap<>();

    public void e(String key, a_2 provider) {
        providers.put(key, provider);
    }
}
