/*
 * Builds the cast screen: it inflates the layout, may show an adaptive banner ad, and wires the
 * three media-type buttons and the cast button to click listeners that share this fragment's
 * public fields. The listeners write mediaType and url here and read the input and the buttons, so
 * these fields must be set in onCreateView before any click.
 */
package app.media.picker;

import androidx.fragment.app.Fragment;

import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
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
import com.google.android.material.textfield.TextInputLayout;
import com.zalralin.tv.remote.hisense.DataHolder;
import com.zalralin.tv.remote.hisense.R;

public class CastFragment extends Fragment {
    public DataHolder dataHolder;
    public TextView videoButton;
    public TextView audioButton;
    public TextView imageButton;
    public TextView castButton;
    public TextInputLayout urlInput;
    /**
     * The cast click reads this as the type to send until a type button is pressed.
     */
    public String mediaType = "Video";
    public String url;
    public String[] urlParts;
    public String adShowFlag, bannerAdUnitId;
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
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cast, container, false);
        // The application object is the data holder whose device address and request method the
        // cast click uses.
        this.dataHolder = (DataHolder) requireActivity().getApplication();

        dataHolder = (DataHolder) requireActivity().getApplication();

        prefs = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        adShowFlag = prefs.getString("AdShow", "unknown");
        prefs.getString("NativeAdvanceAd", "unknown");
        bannerAdUnitId = prefs.getString("BannerAd", "unknown");

        LinearLayout adContainerView = view.findViewById(2131230747);
        // Ads appear only when the stored flag contains "yes"; the default "unknown" hides the ad
        // container.
        if (adShowFlag.contains("yes")) {
            AdView adView = new AdView(view.getContext());
            adView.setAdUnitId(bannerAdUnitId);
            adContainerView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            Display display = requireActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Banner width in dp
            int adWidth = (int) (widthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(view.getContext(), adWidth);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } else {
            adContainerView.setVisibility(View.GONE);
        }

        this.urlInput = view.findViewById(R.id.url_input);
        videoButton = view.findViewById(R.id.videoMedia);
        audioButton = view.findViewById(R.id.audioMedia);
        imageButton = view.findViewById(R.id.imageMedia);
        castButton = view.findViewById(R.id.cast_btn);

        // The second argument picks the listener's role: 0 to 2 select video, audio or image, and
        // 3 makes the cast button send the URL.
        videoButton.setOnClickListener(new CastButtonListener(this, 0));
        audioButton.setOnClickListener(new CastButtonListener(this, 1));
        imageButton.setOnClickListener(new CastButtonListener(this, 2));
        castButton.setOnClickListener(new CastButtonListener(this, 3));

        return view;
    }

}
