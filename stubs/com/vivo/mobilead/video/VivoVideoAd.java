/* Stand-in for the vendor ad SDK (not served by any registry): every load answers "no ad" (VivoAdError.NO_AD) unless a test's own call sets a fill. */
package com.vivo.mobilead.video;

import android.app.Activity;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.model.VivoAdError;

public class VivoVideoAd {
    /** Set only by a test: gives the ad that a load fills, made for the ad's listener. */
    public static java.util.function.Function<VideoAdListener, VideoAdResponse> sFill;
    private final VideoAdListener listener;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (sFill != null) {
            listener.onAdLoad(sFill.apply(listener));
        } else {
            listener.onAdFailed(new VivoAdError(VivoAdError.NO_AD, "no ad"));
        }
    }

    /** The playing ad's screen, which hears the game's back, pause and resume; no ad plays here, so there is none. */
    public ActivityBridge getActivityBridge() {
        return null;
    }

    public interface ActivityBridge {
        boolean onBackPressed();

        void onPause();

        void onResume();
    }
}
