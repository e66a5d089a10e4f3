// Stand-in for Play Billing's client builder: pending purchases a, listener c.
package androidx.emoji2.text;

import android.content.Context;

public class g_2 {

    public Object a;
    public Object c;

    public g_2(Context context) {}

    // whether z1.p_2 is asked for
    public boolean a() {
        return false;
    }
}
