/*
 * Maps an insert-screen relateType integer to its jump target; findByValue returns null for
 * unlisted values such as 3.
 */
package com.vivo.minigamecenter.insertscreen

/**
 * 插屏跳转类型
 */
enum class InsertScreenType(val value: Int) {
    // 跳转至小游戏
    GAME(1),

    //打开H5活动
    H5_ACTIVITY(2),

    // 打开外部链接
    DEEPLINK(4);

    companion object {
        fun findByValue(value: Int): InsertScreenType? {
            return values().firstOrNull { it.value == value }
        }
    }
}
