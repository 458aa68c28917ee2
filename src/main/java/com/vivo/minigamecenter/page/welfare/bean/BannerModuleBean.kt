/*
 * Wraps a nullable list of welfare banners for one banner module.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class BannerModuleBean(
    val banners: List<WelfareBannerBean>?
)
