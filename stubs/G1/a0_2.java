package G1;

import com.google.android.gms.internal.ads.Ba;

/** Stand-in for the ads SDK's settings service. */
public class a0_2 {
    public void r3(E0_2 callback) {
    }

    public void x2(Ba adapters) {
    }
}
