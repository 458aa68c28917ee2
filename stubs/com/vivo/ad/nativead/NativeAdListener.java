/* Stand-in for the vendor ad SDK (not served by any registry): callbacks of one native ad request. */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> responses);

    void onNoAD(AdError error);
}
