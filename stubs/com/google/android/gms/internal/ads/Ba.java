package com.google.android.gms.internal.ads;

/** Stand-in for the ads SDK's adapter registry. */
public class Ba {
}
