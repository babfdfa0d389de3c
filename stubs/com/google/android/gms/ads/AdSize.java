package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads SDK's banner size. */
public class AdSize {
    /**
     * Ignores context and width and returns an empty size, whereas the SDK computes the banner
     * size from the width.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
