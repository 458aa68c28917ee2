/*
 * Holds one splash-screen entry: the linked game, a title and image, link details, a tag and an
 * end date, with defaults so that every field can be absent.
 */
package com.vivo.minigamecenter.page.splash.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class SplashGameBean(
    var quickgame: GameBean? = null,
    var id: Int = 0,
    var title: String? = null,
    var image: String? = null,
    var relateType: Int = 0,
    var relateLink: String? = null,
    var pkgName: String? = null,
    var appName: String? = null,
    var tagId: Int = 0,
    var tagName: String? = null,
    var endDate: Long = 0,
) {
    /**
     * Numeric codes for the four banner kinds: quick game, H5 link, topic list and deep link.
     */
    companion object {
        /**
         * 类型1 快游戏
         */
        const val BANNER_TYPE_QUICK_GAME = 1

        /**
         * 类型2 H5链接
         */
        const val BANNER_TYPE_H5 = 2

        /**
         *类型3 专题列表
         */
        const val BANNER_TYPE_SUB_LIST = 3

        /**
         *类型4 深度链接
         */
        const val BANNER_TYPE_DEEPLINK = 4
    }
}
