package com.google.android.gms.internal.ads;

import android.content.Context;

/** Stand-in for the ads SDK's flag definitions. */
public class s7 {
    public static Object ha;

    public static void a(Context context) {
    }
}
