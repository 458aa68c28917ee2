/* Stand-in for the vendor ad SDK (not served by any registry): banner ad behind VivoBannerAd. */
package com.vivo.mobilead.banner;

import android.view.View;

public interface BaseBannerAd {
    void setRefresh(int refreshSeconds);

    View getAdView();

    void load();

    void destroy();
}
