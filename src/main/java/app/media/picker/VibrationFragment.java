/*
 * Builds the vibration screen. It gets the system vibrator, wires the vibrate icon to a
 * FragmentClickListener, and adds an adaptive banner ad only when the stored AdShow preference
 * contains "yes". Preferences come from the default shared preferences. The vibrator field is
 * assigned before the click listener is attached.
 */
package app.media.picker;

import androidx.fragment.app.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalralin.tv.remote.hisense.DataHolder;
import com.zalralin.tv.remote.hisense.R;

public class VibrationFragment extends Fragment {
    public Vibrator vibrator;
    public String adShowFlag;
    public String bannerAdUnitId;
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_vibration, viewGroup, false);
        DataHolder dataHolder = (DataHolder) requireActivity().getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(inflate.getContext());
        Context context = requireActivity();
        inflate.getContext();
        // Looked up through the hosting activity from requireActivity(), not through the inflated view's
        // context.
        vibrator = (Vibrator) context.getSystemService("vibrator");
        // A missing preference reads as "unknown", which does not contain "yes", so no banner is
        // shown until AdShow is stored.
        adShowFlag = prefs.getString("AdShow", "unknown");
        prefs.getString("NativeAdvanceAd", "unknown");
        bannerAdUnitId = prefs.getString("BannerAd", "unknown");
        ((TextView) inflate.findViewById(R.id.vibrate_icon)).setOnClickListener(new FragmentClickListener(this, inflate, 1));
        // This layout holds the banner, or is hidden when ads are off.
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(2131230729);
        if (adShowFlag.contains("yes")) {
            AdView bannerAdView = new AdView(inflate.getContext());
            bannerAdView.setAdUnitId(bannerAdUnitId);
            linearLayout.addView(bannerAdView);
            AdRequest build = new AdRequest.Builder().build();
            Display defaultDisplay = requireActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            // The adaptive size takes the width in dp: 1080 px at density 2.625 gives 411.
            int densityDpi = (int) (displayMetrics.widthPixels / displayMetrics.density);
            // Unit id and size are set before loadAd, which needs both.
            bannerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(inflate.getContext(), densityDpi));
            bannerAdView.loadAd(build);
        } else {
            // 8 is View.GONE, so the empty banner area takes no space.
            linearLayout.setVisibility(8);
        }
        return inflate;
    }
}
