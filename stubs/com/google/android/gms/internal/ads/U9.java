package com.google.android.gms.internal.ads;

import adclient.ContentCallbackHost;
import interstitial.FullScreenAd;

/** Stand-in for the ads SDK's interstitial implementation. */
public class U9 extends FullScreenAd {
    public ContentCallbackHost c;
}
