package com.vivo.minigamecenter.top.childpage.netgame

import app.ui.base.PresenterView

/**
 * The online-games page: three label pages (role play, strategy, other) under one tab bar.
 */
interface NetGamesView : PresenterView {
    /** Builds the label pages and binds them to the tabs. */
    fun setupFragments()
}
