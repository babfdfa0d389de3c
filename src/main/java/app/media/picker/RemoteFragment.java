/*
 * Shows the TV remote screen and turns each button press into a named key command sent over the
 * network. onCreateView reads the device address from the application object, sets up an optional
 * adaptive banner from stored preferences, and registers the fragment itself as the click listener
 * for every button. onClick maps the pressed view's id to a command string and passes it to
 * sendKey, which runs a NetworkTask on a new thread. The input button instead opens a text dialog
 * whose two buttons are DialogButtonListener instances.
 */
package app.media.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.task.NetworkTask;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalralin.tv.remote.hisense.DataHolder;
import com.zalralin.tv.remote.hisense.R;

import androidx.fragment.app.Fragment;

public class RemoteFragment extends Fragment implements View.OnClickListener {


    /**
     * Copied once from the application object when the view is created, so a later change there is
     * not seen here.
     */
    public String ipAddress;

    public Vibrator vibrator;


    public DataHolder app;
    public SharedPreferences prefs;
    public String adShow;
    public String bannerAdId;

    public RemoteFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            String arg1 = getArguments().getString("param1");
            getArguments().getString("param2");

        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_remote, container, false);

        app = (DataHolder) requireActivity().getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(rootView.getContext());
        ipAddress = app.deviceIp;

        vibrator = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);

        adShow = prefs.getString("AdShow", "unknown");
        String native_advance_ad_id = prefs.getString("NativeAdvanceAd", "unknown");
        bannerAdId = prefs.getString("BannerAd", "unknown");

        LinearLayout ad_container = (LinearLayout) rootView.findViewById(2131230733);
        // The banner is shown only when the AdShow preference contains "yes". The default
        // "unknown" hides the container so it takes no space.
        if (adShow.contains("yes")) {
            AdView adView = new AdView(rootView.getContext());
            adView.setAdUnitId(bannerAdId);
            ad_container.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            Display display = requireActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // Width in dp for the adaptive banner. Example: 1440 px at density 3.5 gives 411 dp.
            int adWidth = (int) (widthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(rootView.getContext(), adWidth);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }else {
            ad_container.setVisibility(View.GONE);
        }

        ImageButton power, home, back, input, mute, up, left, right, down, ok, info;
        ImageButton vol_up, vol_down,channel_down,channel_up,tv_rewind,tv_play,tv_forward,tv_replay, hdmi1,hdmi2,hdmi3,hdmi4,tv, av1;


        power = rootView.findViewById(R.id.power);
        home = rootView.findViewById(R.id.home);
        back = rootView.findViewById(R.id.back);
        input = rootView.findViewById(R.id.input);
        mute = rootView.findViewById(R.id.mute);
        up = rootView.findViewById(R.id.up);
        left = rootView.findViewById(R.id.left);
        right = rootView.findViewById(R.id.right);
        down = rootView.findViewById(R.id.down);
        ok = rootView.findViewById(R.id.select);
        info = rootView.findViewById(R.id.info);

        vol_up = rootView.findViewById(R.id.volUp);
        vol_down = rootView.findViewById(R.id.volDwn);
        channel_up = rootView.findViewById(R.id.ChannelUp);
        channel_down = rootView.findViewById(R.id.ChannelDown);
        tv_rewind = rootView.findViewById(R.id.tv_rew);
        tv_play = rootView.findViewById(R.id.tv_pause);
        tv_forward = rootView.findViewById(R.id.tv_fwd);
        tv_replay = rootView.findViewById(R.id.tv_rply);
        hdmi1 = rootView.findViewById(R.id.hdmf1);
        hdmi2 = rootView.findViewById(R.id.hdmf2);
        hdmi3 = rootView.findViewById(R.id.hdmf3);
        hdmi4 = rootView.findViewById(R.id.hdmf4);
        av1 = rootView.findViewById(R.id.av1);
        tv = rootView.findViewById(R.id.tv);

        // Every button shares this fragment as its listener, and onClick tells them apart by view
        // id. A new button therefore needs both a registration here and a case in onClick.
        power.setOnClickListener(this);
        home.setOnClickListener(this);
        back.setOnClickListener(this);
        input.setOnClickListener(this);
        ok.setOnClickListener(this);
        mute.setOnClickListener(this);
        up.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        down.setOnClickListener(this);
        info.setOnClickListener(this);

        vol_up.setOnClickListener(this);
        vol_down.setOnClickListener(this);
        channel_down.setOnClickListener(this);
        channel_up.setOnClickListener(this);
        tv_rewind.setOnClickListener(this);
        tv_play.setOnClickListener(this);
        tv_forward.setOnClickListener(this);
        tv_replay.setOnClickListener(this);
        hdmi1.setOnClickListener(this);
        hdmi2.setOnClickListener(this);
        hdmi3.setOnClickListener(this);
        hdmi4.setOnClickListener(this);
        av1.setOnClickListener(this);
        tv.setOnClickListener(this);

        return rootView;
    }

    /**
     * Each call starts its own thread, so rapid presses run in parallel and nothing orders their
     * sends relative to each other.
     */
    public final void sendKey(String command) {
        Runnable myRunnable = new NetworkTask(this, command, 20);
        Thread thread = new Thread(myRunnable);
        thread.start();
    }


    @Override
    public final void onClick(View v) {
        // Any id without a case falls to default and sends nothing.
        switch (v.getId()) {
            case R.id.power:
                this.sendKey("PowerOff");
                break;
            case R.id.tv:
                this.sendKey("InputTuner");
                break;
            case R.id.home:
                this.sendKey("Home");
                break;
            case R.id.back:
                this.sendKey("Back");
                break;
            case R.id.input:
                // The EditText is built in code and given focus before the dialog shows, and the
                // soft keyboard is forced open so typing can start at once.
                final EditText inputText = new EditText(v.getContext());
                inputText.setFocusableInTouchMode(true);
                inputText.requestFocus();
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which both
                // dialog buttons do through DialogButtonListener.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                AlertDialog dialog = new AlertDialog.Builder(v.getContext())
                        .setTitle("Enter Text")
                        .setView(inputText)
                        .setPositiveButton("SEND", new DialogButtonListener(this,inputText,v))
                        .setNegativeButton("Cancel", new DialogButtonListener(this,  v, inputText))
                        .create();
                dialog.show();
                break;
            case R.id.up:
                this.sendKey("Up");
                break;
            case R.id.left:
                this.sendKey("Left");
                break;
            case R.id.select:
                this.sendKey("Select");
                break;
            case R.id.right:
                this.sendKey("Right");
                break;
            case R.id.down:
                this.sendKey("Down");
                break;
            case R.id.info:
                this.sendKey("Info");
                break;
            case R.id.mute:
                this.sendKey("VolumeMute");
                break;

            case R.id.volUp:
                this.sendKey("VolumeUp");
                break;

            case R.id.volDwn:
                this.sendKey("VolumeDown");
                break;

            case R.id.ChannelUp:
                this.sendKey("ChannelUp");
                break;
            case R.id.ChannelDown:
                this.sendKey("ChannelDown");
                break;
            case R.id.tv_pause:
                this.sendKey("Play");
                break;
            case R.id.tv_rply:
                this.sendKey("InstantReplay");
                break;
            case R.id.tv_fwd:
                this.sendKey("Fwd");
                break;
            case R.id.tv_rew:
                this.sendKey("Rev");
                break;
            // The four HDMI buttons map in order to InputHDMI1 through InputHDMI4. The av1 and tv
            // buttons select the AV and tuner inputs.
            case R.id.hdmf1:
                this.sendKey("InputHDMI1");
                break;
            case R.id.hdmf2:
                this.sendKey("InputHDMI2");
                break;
            case R.id.hdmf3:
                this.sendKey("InputHDMI3");
                break;
            case R.id.av1:
                this.sendKey("InputAV1");
                break;
            case R.id.hdmf4:
                this.sendKey("InputHDMI4");
                break;
            default:
                break;
        }
    }




}
