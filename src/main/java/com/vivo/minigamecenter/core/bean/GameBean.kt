package com.vivo.minigamecenter.core.bean

/** rpk游戏 */
const val GAME_RPK = 1

/** h5游戏 */
const val GAME_H5 = 2

/** Apk游戏 */
const val GAME_APK = 3

/** 通用Apk游戏 */
const val GAME_COMMON_APK = 4
