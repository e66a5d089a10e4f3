// Stand-in for Play Billing's pending purchases params.
package m3;

public class i_2 {

    public i_2(int kind) {}
}
