package A1;

import android.content.Context;
import android.view.View;

/** Stand-in for the ads SDK's banner view: an empty view; a load finds no ad, so it takes no room. */
public class i_2 extends View {
    public i_2(Context context) {
        super(context);
    }

    /** Without an ad, the banner takes no room. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String id) {
    }

    public void setAdSize(f_2 size) {
    }

    public void a(e_2 request) {
    }
}
