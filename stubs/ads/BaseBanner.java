package ads;

import android.content.Context;

import com.google.android.gms.ads.AdView;

/** Stand-in for the ads SDK's banner view under another name: the same empty banner. */
public class BaseBanner extends AdView {
    public BaseBanner(Context context) {
        super(context);
    }

    public void setAdSize(BannerSize size) {
    }

    public void load(BannerRequest request) {
    }
}
