package com.vivo.minigamecenter.top

/** An activity holding the home tab that shows guides of its own over it. */
interface TopHost {
    fun isGuideShowing(): Boolean
}
