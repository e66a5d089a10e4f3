// Stand-in for Capacitor's CapacitorPlugin annotation.
package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CapacitorPlugin {

    /**
     * name has no default here, unlike Capacitor's, which defaults it to empty.
     */
    String name();

    int[] requestCodes() default {};
}
