/*
 * Wrapper for the list of splash entries; the list may be null.
 */
package com.vivo.minigamecenter.page.splash.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class SplashScreenBean(
    var data: MutableList<SplashGameBean>?,
)
