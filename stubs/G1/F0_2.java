/*
 * Listeners queued in e get a null status when p runs, and p then empties that list under lock a.
 */
package G1;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

/** Stand-in for the ads SDK's initialization manager: init completes at once and calls back. */
public class F0_2 {
    static final F0_2 instance = new F0_2();
    public final Object a = new Object();
    public final Object d = new Object();
    public boolean b;
    public boolean c;
    public Object e = new ArrayList();
    public Object f;

    public static F0_2 f() {
        return instance;
    }

    public void a(Context context) {
        f = new a0_2();
    }

    public void d() {
    }

    public void p(Context context) {
        synchronized (a) {
            b = false;
            c = true;
            for (Object listener : (ArrayList) e) {
                ((OnInitializationCompleteListener) listener).onInitializationComplete(null);
            }
            ((ArrayList) e).clear();
        }
    }
}
