/* Stand-in for the vendor ad SDK (not served by any registry): every load answers "no ad" (VivoAdError.NO_AD). */
package com.vivo.mobilead.video;

import android.app.Activity;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoVideoAd {
    private final VideoAdListener listener;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdFailed(new VivoAdError(VivoAdError.NO_AD, "no ad"));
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
