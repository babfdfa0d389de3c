package ads;

import android.content.Context;

/** Stand-in for the ads SDK's banner view. */
public class Banner extends BaseBanner {
    public Banner(Context context) {
        super(context);
    }
}
