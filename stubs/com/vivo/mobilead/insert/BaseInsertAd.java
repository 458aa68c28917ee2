/* Stand-in for the vendor ad SDK (not served by any registry): interstitial ad behind VivoInsertAd. */
package com.vivo.mobilead.insert;

import android.app.Activity;

public interface BaseInsertAd {
    void load();

    void showAd(Activity activity);
}
