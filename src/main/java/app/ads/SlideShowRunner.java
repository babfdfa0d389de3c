/*
 * Holds nothing but the image cast screen, so a DispatchTask built on it can reach that screen.
 */
package app.ads;

import com.zalralin.tv.remote.hisense.ImageCastActivity;

/** The slide show of an image cast screen, stepped by DispatchTask kind 24. */
public final class SlideShowRunner {
    public final ImageCastActivity activity;

    public SlideShowRunner(ImageCastActivity activity) {
        this.activity = activity;
    }
}
