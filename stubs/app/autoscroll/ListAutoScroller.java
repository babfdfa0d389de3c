package app.autoscroll;

import android.view.View;
import android.widget.ListView;

/** Stand-in for a library internal: the list auto-scroller that DispatchTask kind 11 steps. */
public class ListAutoScroller {
    public boolean animating, needsReset, needsCancel;
    public RampScroller scroller;
    public View targetView;
    public ListView listView;

    public boolean shouldAnimate() {
        return false;
    }
}
