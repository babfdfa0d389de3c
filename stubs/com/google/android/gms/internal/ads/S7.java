package com.google.android.gms.internal.ads;

/** Stand-in for the ads SDK's flags: both are off. */
public class S7 {
    public static final S7 a = new S7();
    public static final S7 b = new S7();

    public Object r() {
        return false;
    }
}
