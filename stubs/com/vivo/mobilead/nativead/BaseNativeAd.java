/* Stand-in for the vendor ad SDK (not served by any registry): native ad behind VivoNativeAd. */
package com.vivo.mobilead.nativead;

public interface BaseNativeAd {
    void loadAd();
}
