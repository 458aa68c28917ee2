/*
 * Holds global configuration values in a data class; every field has a default, mostly empty
 * strings, so an instance can be built from any subset. Only currentTime can be changed after
 * construction.
 */
package com.vivo.minigamecenter.common.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class GlobalConfigBean (
    val classificationType: String = "",
    val rankingpriority: String = "",
    val strategy: String = "", //默认不开
    val favoritepagescheme: String? = "",
    val openAddShortcutFrequency: String = "",
    val redDot: String = "",
    val exitFrequency: String = "",
    val weeklyclosebutton: String = "",//每周无兴趣屏蔽控制开关
    val skipButton:Boolean = false,//是否不显示启动页跳过按钮
    var currentTime:Long = 0L,
    val ignoreDesktopBadge:Boolean = false
)
