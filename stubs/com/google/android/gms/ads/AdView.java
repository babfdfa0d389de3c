package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the ads SDK's banner view: an empty view; a load finds no ad, so it takes no room. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /** Without an ad, the banner takes no room. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String id) {
    }

    public void setAdSize(AdSize size) {
    }

    /**
     * Requests nothing, unlike the SDK, which loads an ad here.
     */
    public void loadAd(AdRequest request) {
    }
}
