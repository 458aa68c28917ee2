package com.vivo.minigamecenter.utils

import app.storage.PrefsAccessor

/** The main screen's stored first-launch time and whether the welfare "consume" red point was shown. */
object UserPreferences {
    // -1 until the first launch time is stored.
    fun getFirstLaunchTime(): Long = PrefsAccessor.getLong("first_launch_time", -1L)

    fun setFirstLaunchTime(time: Long) {
        PrefsAccessor.hasLongValue("first_launch_time", time)
    }

    fun isWelfareConsumeShown(): Boolean = PrefsAccessor.getBoolean("welfare_consume_shown", false)

    fun setWelfareConsumeShown(shown: Boolean) {
        PrefsAccessor.getFlag("welfare_consume_shown", shown)
    }
}
