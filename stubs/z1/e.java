// Stand-in for Play Billing's one-time offer: price a, micros b, currency c.
package z1;

public class e {

    public final String a;
    public final long b;
    public final String c;

    public e(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
        this.a = formattedPrice;
        this.b = priceAmountMicros;
        this.c = priceCurrencyCode;
    }
}
