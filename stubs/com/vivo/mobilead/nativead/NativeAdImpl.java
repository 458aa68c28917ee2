/* Stand-in for the vendor ad SDK (not served by any registry): every load answers "no ad" (VivoAdError.NO_AD). */
package com.vivo.mobilead.nativead;

import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.model.VivoAdError;

class NativeAdImpl implements BaseNativeAd {
    private final NativeAdListener listener;

    NativeAdImpl(Context context, NativeAdParams params, NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        listener.onNoAD(new AdError(VivoAdError.NO_AD, "no ad"));
    }
}
