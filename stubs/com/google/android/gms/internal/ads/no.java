package com.google.android.gms.internal.ads;

/** Stand-in for an ads SDK internal that AdRequestParams holds. */
public class no {
}
