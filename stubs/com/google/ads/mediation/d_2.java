package com.google.ads.mediation;

/** Stand-in for the ads SDK's full-screen content callback. */
public class d_2 {
    public d_2(Object owner, int kind) {
    }
}
