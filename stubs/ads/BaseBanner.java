package ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the ads SDK's banner view: an empty view; a load finds no ad. */
public class BaseBanner extends View {
    public BaseBanner(Context context) {
        super(context);
    }

    public void setAdUnitId(String id) {
    }

    public void setAdSize(BannerSize size) {
    }

    public void load(BannerRequest request) {
    }
}
