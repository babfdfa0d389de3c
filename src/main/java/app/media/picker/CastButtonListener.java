/*
 * Handles the clicks of the cast screen's buttons, which all share one fragment's fields. Type
 * codes 0 to 2 store a media type in the fragment and restyle the three type buttons so only the
 * chosen one looks selected. Any other code reads the typed URL, checks it, and builds a request
 * URL on the device's address, which it hands to the data holder's sendRequest. The stored media
 * type links the two kinds of click, because it decides which query the cast click builds.
 */
package app.media.picker;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.zalralin.tv.remote.hisense.R;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class CastButtonListener implements View.OnClickListener {

    /**
     * 0 is video, 1 is audio and 2 is image; any other value makes the click a cast action, and
     * the fragment passes 3.
     */
    public final int buttonType;
    public final CastFragment castFragment;

    public CastButtonListener(CastFragment castFragment, int buttonType) {

        this.buttonType = buttonType;
        this.castFragment = castFragment;
    }

    @Override
    public final void onClick(View view) {
        CastFragment h = castFragment;
        switch (buttonType) {
            case 0:
                h.mediaType = "Video";
                h.videoButton.setBackgroundResource(R.color.selected);
                h.audioButton.setBackgroundResource(R.color.unselected);
                h.imageButton.setBackgroundResource(R.color.unselected);

                // The selected colour resource is read as a string and parsed, so it must hold
                // colour text that Color.parseColor accepts. The unselected buttons get it as
                // their text colour, while the chosen one gets -1, which is opaque white.
                String string2 = h.requireContext().getResources().getString(R.color.selected);
                h.videoButton.setTextColor(-1);
                h.audioButton.setTextColor(Color.parseColor(string2));
                h.imageButton.setTextColor(Color.parseColor(string2));
                break;

            case 1:
                h.mediaType = "Audio";
                h.videoButton.setBackgroundResource(R.color.unselected);
                h.audioButton.setBackgroundResource(R.color.selected);
                h.imageButton.setBackgroundResource(R.color.unselected);

                String string3 = h.requireContext().getResources().getString(R.color.selected);
                h.videoButton.setTextColor(Color.parseColor(string3));
                h.audioButton.setTextColor(-1);
                h.imageButton.setTextColor(Color.parseColor(string3));
                break;

            case 2:
                h.mediaType = "Image";
                h.videoButton.setBackgroundResource(R.color.unselected);
                h.audioButton.setBackgroundResource(R.color.unselected);
                h.imageButton.setBackgroundResource(R.color.selected);

                String string4 = h.requireContext().getResources().getString(R.color.selected);
                h.videoButton.setTextColor(Color.parseColor(string4));
                h.audioButton.setTextColor(Color.parseColor(string4));
                h.imageButton.setTextColor(-1);
                break;

            default:
                h.url = String.valueOf(h.urlInput.getEditText().getText());
                try {
                    // This only checks the URL: a malformed one throws, shows a toast and returns
                    // before the input is cleared, so the user can correct it.
                    new URL(h.url).toURI();
                } catch (Exception e) {
                    Toast.makeText(view.getContext(), "Please enter valid URL", Toast.LENGTH_SHORT).show();
                    return;
                }
                h.urlInput.getEditText().setText("");
                h.urlParts = h.url.split("\\.");
                String mediaType = h.mediaType;

                switch (mediaType) {
                    case "Video":
                        try {
                            // Spaces are first turned into %20, then the whole URL is form-encoded
                            // so it fits inside one query parameter.
                            String encodedUL = URLEncoder.encode(h.url.replace(" ", "%20"));
                            String songName = URLDecoder.decode(h.urlParts[h.urlParts.length - 2]);
                            String[] splitNames = songName.split("/");
                            String name = splitNames[splitNames.length - 1];
                            String encodedName = URLEncoder.encode(name);
                            String urlPath = "http://" + h.dataHolder.deviceIp + ":8060/input/15985?t=v&u=" + encodedUL + "&videoName=" + encodedName + "&k=(null)&videoFormat=" + h.urlParts[h.urlParts.length - 1];
                            h.dataHolder.sendRequest(view.getContext(), urlPath);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        break;

                    case "Image":
                        try {
                            String encodedUL = URLEncoder.encode(h.url.replace(" ", "%20"));
                            // Images send only the encoded URL, with no name or format, and any
                            // failure here is dropped without output.
                            String urlPath = "http://" + h.dataHolder.deviceIp + ":8060/input/15985?t=p&u=" + encodedUL;
                            h.dataHolder.sendRequest(view.getContext(), urlPath);
                        } catch (Exception exception) {
                        }
                        break;

                    case "Audio":
                        try {
                            String encodedUL = URLEncoder.encode(h.url.replace(" ", "%20"));
                            String songName = URLDecoder.decode(h.urlParts[h.urlParts.length - 2]);
                            String[] splitNames = songName.split("/");
                            String name = splitNames[splitNames.length - 1];
                            String encodedName = URLEncoder.encode(name);
                            String urlPath = "http://" + h.dataHolder.deviceIp + ":8060/input/15985?t=a&u=" + encodedUL + "&songname=" + encodedName + "&songFormat=" + h.urlParts[h.urlParts.length - 1];
                            h.dataHolder.sendRequest(view.getContext(), urlPath);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        break;

                    default:
                        // The type buttons assign only these three values, so this throws only if
                        // mediaType gets some other value.
                        throw new IllegalStateException("Unexpected value: " + h.mediaType);
                }

                break;

        }
    }
}
