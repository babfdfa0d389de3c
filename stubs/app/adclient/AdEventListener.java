package app.adclient;

import android.os.RemoteException;

/** Stand-in for an ads SDK internal: the ad event listener that DispatchTask kinds 1 and 2 notify. */
public class AdEventListener {
    public void onAdFailedToLoad(int code) throws RemoteException {
    }
}
