/*
 * Keeps one in-memory timestamp to tell whether at least 24 hours have passed since the last
 * recordCurrentTime call.
 */
package app.ui2

/**
 * 天级时间间隔校验工具类
 * 用于判断当前时间与上次记录时间的间隔是否达到1天
 */
object DayIntervalChecker {

    /**
     * The field starts at 0, so the first check in a process returns true.
     */
    private var lastRecordTime: Long = 0L
    /**
     * 判断是否间隔1天及以上（按 24*60*60*1000 毫秒计算）
     * @return true-间隔已达到1天；false-间隔未达到1天
     */
    fun isIntervalExpired(): Boolean {
        val currentTime = System.currentTimeMillis()
        val dayInMillis = 24L * 60 * 60 * 1000
        return currentTime - lastRecordTime >= dayInMillis
    }

    /**
     * 记录当前时间（用于更新状态）
     */
    fun recordCurrentTime() {
        lastRecordTime = System.currentTimeMillis()
    }
}
