/*
 * A source-only IntDef that limits values to the four top-level game constants.
 */
package com.vivo.minigamecenter.core.bean

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(GAME_RPK, GAME_H5, GAME_APK, GAME_COMMON_APK)
annotation class GameType
