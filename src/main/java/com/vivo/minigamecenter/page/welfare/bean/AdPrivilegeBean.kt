/*
 * Holds the ad-free privilege status and counts. Each property is mutable and has a default, so an
 * instance can be built with no arguments and filled in field by field.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class AdPrivilegeBean(
    var tokenValid: Boolean = false,
    var freeTime: Int = 0,                      //累计的免广次数
    var freePrivilege: Boolean = false,          //免广状态
    var closeToastTime: Int = 0,                 //弹窗提示时间
    var lastFreeTime: String? = null,                 //上次免广时间
    var apkJumpUrl: String? = null,              //apk跳转安装链接
)
