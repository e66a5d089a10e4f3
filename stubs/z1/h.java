// Stand-in for Play Billing's product query entry.
package z1;

import k3.k2_2;

public class h {

    public final String productId;

    public h(k2_2 product) {
        this.productId = product.j;
    }
}
