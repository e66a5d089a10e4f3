// Stand-in for Capacitor's bridge builder: saved state j, plugin classes k, plugins l, listeners m, activity n.
package com.getcapacitor;

import java.util.ArrayList;

public class e {

    public Object j;
    public final Object k = new ArrayList<>();
    public final Object l = new ArrayList<>();
    public final Object m = new ArrayList<>();
    public final Object n;

    public e(Object activity) {
        this.n = activity;
    }
}
