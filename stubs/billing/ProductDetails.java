// Stand-in for Play Billing's ProductDetails: id c, title e, description f, offer a().
package billing;

import z1.e;

public class ProductDetails {

    public final String c;
    public final String e;
    public final String f;
    private final e offer;

    public ProductDetails(String id, String title, String description, e offer) {
        this.c = id;
        this.e = title;
        this.f = description;
        this.offer = offer;
    }

    public e a() {
        return offer;
    }
}
