// Stand-in for Play Billing's client: it sells what a test puts in it, and ends unpaid unless a test sets paysPurchases.
package billing;

import com.android.billingclient.api.Purchase;
import com.getcapacitor.JSObject;
import com.selvelix.absorbsurvivor.BillingPlugin;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import k3.k2_2;
import org.json.JSONArray;
import z1.h;

public abstract class BillingClient {

    static final BillingResult OK = new BillingResult(0, "");

    public final HashMap<String, ProductDetails> products = new HashMap<>();
    public final List<Purchase> purchases = new ArrayList<>();
    public boolean paysPurchases;
    public int connectionCode;
    boolean connected;
    private final BillingPlugin purchasesListener;

    BillingClient(BillingPlugin purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * Answers at once on the calling thread, whereas Play Billing's startConnection reports setup
     * later through its state listener.
     */
    public void e(Consumer<BillingResult> listener) {
        connected = connectionCode == 0;
        listener.accept(connected ? OK : new BillingResult(connectionCode, "Billing service unavailable"));
    }

    public void b() {
        connected = false;
    }

    public void a(k2_2 params, Consumer<BillingResult> listener) {
        for (Purchase purchase : purchases) {
            if (params.j.equals(purchase.c.optString("purchaseToken"))) {
                purchase.c.put("acknowledged", true);
                listener.accept(OK);
                return;
            }
        }
        listener.accept(new BillingResult(8, "Item not owned"));
    }

    public void queryProductDetails(List<h> query, BiConsumer<BillingResult, List<ProductDetails>> listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (h product : query) {
            if (products.containsKey(product.productId)) {
                found.add(products.get(product.productId));
            }
        }
        listener.accept(OK, found);
    }

    public BillingResult launchPurchaseFlow(ProductDetails details) {
        if (!products.containsKey(details.c)) {
            return new BillingResult(4, "Item unavailable");
        }
        if (!paysPurchases) {
            purchasesListener.onPurchasesUpdated(new BillingResult(1, "User canceled"), null);
            return OK;
        }
        Purchase purchase = new Purchase(new JSObject().put("productIds", new JSONArray().put(details.c))
                .put("purchaseToken", "token-" + purchases.size()).put("purchaseState", 1).put("acknowledged", false));
        purchases.add(purchase);
        purchasesListener.onPurchasesUpdated(OK, List.of(purchase));
        return OK;
    }

    /**
     * Returns every purchase a test added or bought; Play Billing queries owned purchases for one
     * product type at a time.
     */
    public void queryPurchases(BiConsumer<BillingResult, List<Purchase>> listener) {
        listener.accept(OK, new ArrayList<>(purchases));
    }
}
