package com.vivo.minigamecenter.page.welfare

import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.view.OwnPointsView
import com.vivo.minigamecenter.page.welfare.view.WelfareTopHeaderView

/** Plays the sign-in card's points animation once a sign-in has been rewarded. */
fun WelfareTopHeaderView.playPointsAnim() {
    findViewById<OwnPointsView>(R.id.own_points_container)?.playCollectAnimation()
}

/** Takes the cards off the header; each stops its own timers and animations when detached. */
fun WelfareTopHeaderView.release() {
    removeAllViews()
}
