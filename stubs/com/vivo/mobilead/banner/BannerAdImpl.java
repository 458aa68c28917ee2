/* Stand-in for the vendor ad SDK (not served by any registry): every load answers "no ad" (VivoAdError.NO_AD). */
package com.vivo.mobilead.banner;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

class BannerAdImpl implements BaseBannerAd {
    private final IAdListener listener;

    BannerAdImpl(Context context, BannerAdParams params, IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRefresh(int refreshSeconds) {
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public void load() {
        listener.onAdFailed(new VivoAdError(VivoAdError.NO_AD, "no ad"));
    }

    @Override
    public void destroy() {
    }
}
