package ads;

import android.content.Context;

/** Stand-in for the ads SDK's banner size. */
public class BannerSize {
    public static BannerSize forWidth(Context context, int width) {
        return new BannerSize();
    }
}
