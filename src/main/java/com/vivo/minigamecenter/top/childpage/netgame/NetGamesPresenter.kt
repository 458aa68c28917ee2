package com.vivo.minigamecenter.top.childpage.netgame

import android.content.Context
import app.ui.base.BasePresenter

/**
 * Presenter of the online-games page. The page loads nothing itself: each label page
 * (NetGameFragment) loads its own games.
 */
class NetGamesPresenter(context: Context, view: NetGamesView?) : BasePresenter<NetGamesView>(context, view)
