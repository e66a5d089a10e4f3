// Stand-in for Play Billing's BillingResult: code a, message c.
package billing;

public class BillingResult {

    public final int a;
    public final String c;

    public BillingResult(int code, String message) {
        this.a = code;
        this.c = message;
    }
}
