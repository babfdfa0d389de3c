package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** Stand-in for an ads SDK internal that DispatchTask kind 4 calls. */
public class Oc {
    public void D(int code) throws RemoteException {
    }
}
