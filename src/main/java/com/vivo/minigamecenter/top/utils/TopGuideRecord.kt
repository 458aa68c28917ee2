package com.vivo.minigamecenter.top.utils

/**
 * What the home tab's guides have already taught, kept in TopPreferences: a pull-down ends the
 * pull-down (random play) guide, and the recent-play card's guide shows once.
 */
object TopGuideRecord {
    fun recordPullRefresh() = TopPreferences.disableRandomPlayAnim()

    fun canShowRandomGuide(): Boolean = TopPreferences.canShowRandomPlayAnim()

    fun canShowLoginGuide(): Boolean = TopPreferences.canShowRlpCardPop()

    fun recordLoginGuide() = TopPreferences.disableRlpCardPop()
}
