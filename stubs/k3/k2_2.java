// Stand-in for Play Billing's params: product (7) id or acknowledgement (6) token j.
package k3;

public class k2_2 {

    public String j;

    public k2_2(int kind) {}
}
