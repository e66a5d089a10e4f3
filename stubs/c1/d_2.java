// Stand-in for AndroidX's saved-state registry.
package c1;

public class d_2 {

    public void e(String key, a_2 provider) {}
}
