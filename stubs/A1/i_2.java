package A1;

import android.content.Context;

import com.google.android.gms.ads.AdView;

/** Stand-in for the ads SDK's banner view under its shrunk name: the same empty banner. */
public class i_2 extends AdView {
    public i_2(Context context) {
        super(context);
    }

    public void setAdSize(f_2 size) {
    }

    public void a(e_2 request) {
    }
}
