/*
 * Exposes API-level checks against the device's SDK_INT, which is read again on each access.
 */
package com.vivo.minigamecenter.core.util

import android.os.Build

object BuildVersion {
    val isAtLeastQ: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    val isAtLeastR: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    val isAtLeastT: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * Compares against API level 35 as a raw number.
     */
    val isAtLeastAndroid15: Boolean
        get() = Build.VERSION.SDK_INT >= 35

    val isAtLeastN: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    val isAtLeastO: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    val isAtLeastP: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /**
     * Unlike the other checks, this is an exact match: it is true only on API 23 and false on
     * every later version.
     */
    val isMarshmallow: Boolean
        get() = Build.VERSION.SDK_INT == Build.VERSION_CODES.M
}
