package com.vivo.hybrid.game.feature.ad.offscreen;

/** Told by InsertHelper when an offscreen game asks to show an interstitial ad that was never loaded. */
public interface OffscreenAdListener {
    void onOffscreenInsertAdShowNotInit();
}
