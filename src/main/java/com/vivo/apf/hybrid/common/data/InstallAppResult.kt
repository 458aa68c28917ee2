package com.vivo.apf.hybrid.common.data

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * Description : 应用安装结果
 */
@NotProguard
data class InstallAppResult(
    val value: Boolean,
    val pkgName: String = "",
    val isUpdate: Boolean = false,
    val ignoreUpdate: Boolean = false,
    val errorMsg: String? = "",
)
