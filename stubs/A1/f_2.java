package A1;

import android.content.Context;

/** Stand-in for the ads SDK's banner size. */
public class f_2 {
    public static f_2 a(Context context, int width) {
        return new f_2();
    }
}
