// Stand-in for AndroidX's saved-state registry controller.
package c1;

public class SavedStateRegistryController {

    public final d_2 k = new d_2();
}
