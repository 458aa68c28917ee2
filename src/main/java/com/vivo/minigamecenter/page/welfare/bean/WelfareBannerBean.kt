/*
 * Describes one welfare banner by id, image, title, and a relateType code paired with relateLink.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class WelfareBannerBean(
    var id: Int = 0,
    var newImage: String? = null,
    var title: String? = null,
    var relateType: Int = 0,
    var relateLink: String? = null,
) {

    /**
     * Joins all five fields into one line, separated by full-width commas.
     */
    override fun toString(): String {
        return "id = $id，image = $newImage，title = $title，relateType = $relateType，relateLink = $relateLink"
    }

    /**
     * Lists the relateType codes 1 to 5.
     */
    companion object {
        const val BANNER_TYPE_QUICK_GAME = 1
        const val BANNER_TYPE_H5 = 2
        const val BANNER_TYPE_SUB_LIST = 3
        const val BANNER_TYPE_DEEPLINK = 4
        const val BANNER_TYPE_PLUGIN_APK_GAME = 5
    }
}
