// Stand-in for AndroidX's saved-state provider of an activity.
package c1;

public class a_2 {

    public a_2(Object activity) {}
}
