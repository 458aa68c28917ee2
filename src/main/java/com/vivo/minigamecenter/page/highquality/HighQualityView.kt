package com.vivo.minigamecenter.page.highquality

import app.grid.TypedItem
import app.ui.base.PresenterView

/**
 * 精品游戏View
 */
interface HighQualityView : PresenterView {
    /**
     * 游戏更新
     * @param data 游戏数据
     * @param hasMore 是否有更多
     * @param mReplaceData 是否刷新
     */
    fun updateGameList(data: List<TypedItem>?, hasMore: Boolean, mReplaceData: Boolean, keepScroll: Boolean)

    /**
     * 加载数据结果
     * @param isFirstPage 是否是第一页
     * @param showNetError 是否显示网络错误
     */
    fun onLoadResult(isFirstPage: Boolean, showNetError: Boolean)

    /**
     * plugin打开更新底部bar icon
     * @param pkgName 包名
     */
    fun openHighQualityPlugin(pkgName: String?)
}
