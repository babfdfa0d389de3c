package app.views;

import java.util.WeakHashMap;

/** Stand-in for a library internal that DispatchTask kind 11 reads. */
public class ViewSupport {
    public static WeakHashMap animatorMap;
}
