package com.vivo.minigamecenter.core.util

import com.airbnb.lottie.LottieCompositionFactory
import com.vivo.minigamecenter.core.base.BaseApplication

/** Frees what the main screen cached for its tab icons when it ends. */
object ResourceRecycler {
    fun release() {
        // The tab icons' Lottie compositions stay in Lottie's static cache until cleared.
        LottieCompositionFactory.clearCache(BaseApplication.getAppContext())
    }
}
