// Stand-in for Play Billing's second client variant.
package z1;

import android.content.Context;
import androidx.emoji2.text.g_2;
import billing.BillingClientImpl;
import com.selvelix.absorbsurvivor.BillingPlugin;
import m3.i_2;

public class p_2 extends BillingClientImpl {

    public p_2(i_2 pendingPurchases, Context context, BillingPlugin listener, g_2 builder) {
        super(pendingPurchases, context, listener, builder);
    }

    public p_2(i_2 pendingPurchases, Context context, g_2 builder) {
        super(pendingPurchases, context, builder);
    }
}
