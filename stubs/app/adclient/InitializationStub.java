package app.adclient;

import com.google.android.gms.internal.ads.N9;

/** Stand-in for an ads SDK internal that DispatchTask kind 3 reads. */
public class InitializationStub {
    public N9 callback;
}
