// Stand-in for Play Billing's Purchase: raw JSON c, product ids a().
package com.android.billingclient.api;

import com.getcapacitor.JSObject;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

public class Purchase {

    public final JSObject c;

    public Purchase(JSObject json) {
        this.c = json;
    }

    public List<String> a() {
        List<String> ids = new ArrayList<>();
        JSONArray products = c.optJSONArray("productIds");
        // Without productIds the list is empty; Play Billing falls back to productId.
        for (int i = 0; products != null && i < products.length(); i++) {
            ids.add(products.optString(i));
        }
        return ids;
    }
}
