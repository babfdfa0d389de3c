package G1;

/** Stand-in for the ads SDK's initialization callback. */
public class E0_2 {
    public E0_2(F0_2 manager, int kind) {
    }
}
