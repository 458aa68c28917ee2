/*
 * Holds one banner entry: its image and title, plus a relateType code from the companion constants
 * and the relateLink that goes with it.
 */
package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class BannerBean(
    var id: Int = 0,
    var image: String? = null,
    var title: String? = null,

    // 1：快游戏 2：h5 3：子榜单 4：deeplink 5：插件化应用
    var relateType: Int = 0,
    var relateLink: String? = null
) {
    /**
     * Each value matches the numbering in the relateType comment.
     */
    companion object {
        const val BANNER_TYPE_QUICK_GAME = 1
        const val BANNER_TYPE_H5 = 2
        const val BANNER_TYPE_SUB_LIST = 3
        const val BANNER_TYPE_DEEPLINK = 4
        const val BANNER_TYPE_PLUGIN_APK_GAME = 5
    }

    /**
     * Joins all five fields with full-width commas, for example "id = 3，image = null，title = ...".
     */
    override fun toString(): String {
        return "id = $id，" +
                "image = $image，" +
                "title = $title，" +
                "relateType = $relateType，" +
                "relateLink = $relateLink"
    }
}
