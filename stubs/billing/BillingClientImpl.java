// Stand-in for Play Billing's client implementation (see BillingClient).
package billing;

import android.content.Context;
import androidx.emoji2.text.g_2;
import com.selvelix.absorbsurvivor.BillingPlugin;
import m3.i_2;

public class BillingClientImpl extends BillingClient {

    /**
     * The context is ignored; the real client binds with it.
     */
    public BillingClientImpl(i_2 pendingPurchases, Context context, BillingPlugin listener, g_2 builder) {
        super(listener);
    }

    public BillingClientImpl(i_2 pendingPurchases, Context context, g_2 builder) {
        super(null);
    }

    public boolean w() {
        return connected;
    }
}
