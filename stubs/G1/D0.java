package G1;

import android.content.Context;

/** Stand-in for the ads SDK's background initialization job. */
public class D0 implements Runnable {
    public final F0_2 manager;
    public final Context context;

    public D0(F0_2 manager, Context context, int kind) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.p(context);
    }
}
