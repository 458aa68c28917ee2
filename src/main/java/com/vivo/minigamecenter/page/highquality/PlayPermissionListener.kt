package com.vivo.minigamecenter.page.highquality

/**
 * 点击视频交互接口
 */
interface PlayPermissionListener {
    /**
     * 权限弹窗展示
     * @param confirmListener 确定回调
     */
    fun showPlayPermissionDialog(confirmListener: () -> Unit)
}
