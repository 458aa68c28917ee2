/*
 * Treats a call as a double click when it comes within 500 ms of the previous call, using one
 * shared timestamp.
 */
package app.ui2

/**
 * 双击判断工具类（防抖逻辑）
 * 用于判断两次点击间隔是否不超过指定阈值（500ms），符合则认定为双击事件
 */
object DoubleClickChecker {
    private var lastClickTime: Long = 0L
    /**
     * 双击事件判定阈值（单位：毫秒）
     * 两次点击间隔不超过此值时，触发双击逻辑
     */
    private const val DOUBLE_CLICK_THRESHOLD = 500L

    /**
     * 判断当前是否为双击事件
     * 每次调用会自动更新最后点击时间，无需手动重置
     * @return true：双击事件；false：非双击事件
     */
    fun isDoubleClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val isDoubleClick = currentTime - lastClickTime <= DOUBLE_CLICK_THRESHOLD
        // The timestamp is updated on every call, so three taps 400 ms apart report false, true,
        // true.
        lastClickTime = currentTime
        return isDoubleClick
    }

}
