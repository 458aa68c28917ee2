/*
 * Holds a banner's fields in a mutable data class whose properties all have defaults, so it can be
 * built with no arguments. The companion object holds integer banner type codes.
 */
package com.vivo.minigamecenter.core.data.dto

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class BannerDTO(var id: Int = 0,
                     var image: String? = null,
                     var title: String? = null,
                     var relateType: Int = 0,
                     var relateLink: String? = null,
                     var sourceFromType: Int = 0) {
    companion object {
        const val BANNER_TYPE_QUICK_GAME = 1
        const val BANNER_TYPE_H5 = 2
        const val BANNER_TYPE_SUB_LIST = 3
        const val BANNER_TYPE_DEEPLINK = 4
        const val BANNER_TYPE_PLUGIN_APK_GAME = 5
    }

    /**
     * Leaves out sourceFromType and joins parts with full-width commas, e.g. "id = 7，image =
     * null，title = null，relateType = 0，relateLink = null".
     */
    override fun toString(): String {
        return "id = $id" +
                "，image = $image" +
                "，title = $title" +
                "，relateType = $relateType" +
                "，relateLink = $relateLink"
    }
}
