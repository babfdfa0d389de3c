package G1;

/** Stand-in for the ads SDK's flag store: every flag is off. */
public class r_2 {
    public static final r_2 d = new r_2();
    public final r_2 c = this;

    public Object a(Object flag) {
        return false;
    }
}
