// Stand-in for AndroidX's context-available listener of an activity.
package g;

public class g_2 {

    public g_2(Object activity) {}
}
