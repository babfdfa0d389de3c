package com.google.android.gms.internal.ads;

import adload.LoadCallback;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for the ads SDK's app-open ad: a load finds no ad and logs that. */
public class R5 {
    public R5 b;
    public Object g;

    public static void a(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
        Log.d("Ads", "App-open ad " + adUnitId + ": no fill");
        LoadCallback.noFill(callback);
    }

    public void b(Activity activity) {
    }
}
