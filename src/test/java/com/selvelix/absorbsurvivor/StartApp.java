/*
 * Starts MainActivity under Robolectric and prints its first content view and its bridge's plugin
 * names, as a smoke run with no assertions.
 */
package com.selvelix.absorbsurvivor;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The README's start command
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Showing " + activity.<ViewGroup>findViewById(android.R.id.content).getChildAt(0)
                + " with plugins " + activity.capacitorBridge.plugins.keySet());
    }
}
