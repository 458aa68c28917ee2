/*
 * Groups one ad-free privilege with its configurations, a code and a sort value; only sort is
 * non-nullable.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class AdFreePrivilegeBean(
    val adFreePrivilege: AdFreePrivilege?,
    val adFreePrivilegeConfigs: List<AdFreePrivilegeConfig>?,
    val code: String?,
    val sort: Int
)
