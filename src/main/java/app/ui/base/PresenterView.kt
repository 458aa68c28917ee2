package app.ui.base

/**
 * P层回调
 *
 */
interface PresenterView {
    /**
     * 初始化回调
     */
    fun onInit()

    /**
     * 是否正在Finishing
     */
    fun isFinishing(): Boolean

    /**
     * 释放回调
     */
    fun onDetach()
}
