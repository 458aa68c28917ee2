/*
 * Serializable data class that carries named sets of image strings for the bottom bar, top bar,
 * search page and loading screen, with separate fold-screen lists and an optional start and end
 * time. Every field is nullable, so a partly filled payload still decodes.
 */
package com.vivo.minigamecenter.core.common.image

import com.vivo.minigamecenter.core.utils.NotProguard
import kotlinx.serialization.Serializable

@NotProguard
@Serializable
data class AtmosphereImages(
    val atmosphereName: String?,

    val homeBottomBarIconList: List<String>?,
    val homeTopBarImgList: List<String>?,
    val searchActivePageImgList: List<String>?,

    val foldHomeTopBarImgList: List<String>?,
    val foldSearchActivePageImgList: List<String>?,

    val quickGameLoadingImgList: List<String>?,
    val foldQuickGameLoadingImgList: List<String>?,

    val startTime: Long?,
    val endTime: Long?,
) {

    /**
     * Null and empty lists count alike, so the result is true only when one of these five lists
     * has an element. The two loading-image lists are not checked, so an instance holding only
     * loading images returns false.
     */
    fun hasImagesToLoad(): Boolean =
        !homeBottomBarIconList.isNullOrEmpty() ||
                !homeTopBarImgList.isNullOrEmpty() ||
                !searchActivePageImgList.isNullOrEmpty() ||
                !foldHomeTopBarImgList.isNullOrEmpty() ||
                !foldSearchActivePageImgList.isNullOrEmpty()

    /**
     * These keys are plain strings, and nothing in this class ties them to a list field.
     */
    companion object {
        // 底部
        const val KEY_FIND_GAME = "find_game"
        const val KEY_RECOMMEND = "recommend"
        const val KEY_WELFARE = "welfare"
        const val KEY_MINE = "mine"

        // 顶部
        const val KEY_TOP = "top"
        const val KEY_HIGH_QUALITY = "high_quality"

        // 折叠屏顶部
        const val KEY_FOLD_TOP = "fold_top"

        // 下拉搜索页面
        const val KEY_SEARCH = "search"

        // 折叠屏下拉搜索页面
        const val KEY_FOLD_SEARCH = "fold_search"

        // 小游戏转圈页面
        const val KEY_LOADING = "loading"

        // 折叠屏小游戏转圈页面
        const val KEY_FOLD_LOADING = "fold_loading"

        // 底部图标
        const val KEY_ICON = "icon"
    }

}
