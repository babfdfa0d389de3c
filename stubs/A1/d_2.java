package A1;

/** Stand-in for the ads SDK's ad request builder. */
public class d_2 {
    public d_2(int flags) {
    }
}
