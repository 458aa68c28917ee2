/* Stand-in for the vendor ad SDK (not served by any registry): a loaded video ad; this stand-in never loads one. */
package com.vivo.ad.video;

import android.app.Activity;

public interface VideoAdResponse {
    void playVideoAD(Activity activity);
}
