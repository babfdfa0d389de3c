package app.activity;

/** Stand-in for a library internal that DispatchTask kind 22 calls. */
public class BaseActivity {
    public static void callSuperOnBackPressed(BaseActivity activity) {
    }
}
