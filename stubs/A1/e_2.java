package A1;

/** Stand-in for the ads SDK's ad request. */
public class e_2 {
    public e_2(d_2 builder) {
    }
}
