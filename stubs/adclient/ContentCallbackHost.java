package adclient;

import android.os.RemoteException;

/** Stand-in for the ads SDK's full-screen content callback holder. */
public class ContentCallbackHost {
    public void setContentCallback(ContentCallbackWrapper wrapper) throws RemoteException {
    }
}
