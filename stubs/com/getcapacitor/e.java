// Stand-in for Capacitor's bridge builder: saved state j, plugin classes k, plugins l, listeners m, activity n.
package com.getcapacitor;

import appcompat.AppCompatActivity;
import java.util.ArrayList;

public class e {

    public Object j;
    public final ArrayList k = new ArrayList();
    public final ArrayList l = new ArrayList();
    public final ArrayList m = new ArrayList();
    public final AppCompatActivity n;

    public e(AppCompatActivity activity) {
        this.n = activity;
    }
}
