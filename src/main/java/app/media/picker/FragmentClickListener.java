/*
 * Serves two roles, chosen by kind: one kind vibrates a VibrationFragment, and every other kind
 * opens the system details screen for this app. That screen is started for result code 123456, so
 * the fragment can tell its return from other results.
 */
package app.media.picker;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Kind 1 makes the phone vibrate. Kinds 0, 2 and 3, the media permission texts, open the app's
 * settings; the fragment checks the permission again on result 123456.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int kind;

    public FragmentClickListener(Fragment fragment, View view, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Kind 1 needs the fragment to be a VibrationFragment; any other fragment throws
        // ClassCastException here.
        if (kind == 1) {
            ((VibrationFragment) fragment).vibrator.vibrate(500);
            return;
        }
        // Every kind other than 1 lands here, with a package: Uri built from the tapped view's own
        // package name.
        fragment.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", view.getContext().getPackageName(), null)), 123456);
    }
}
