package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import java.util.List;

/** Stand-in for an ads SDK internal: the initialization callback of DispatchTask kind 3. */
public class N9 {
    public void E1(List statuses) throws RemoteException {
    }
}
