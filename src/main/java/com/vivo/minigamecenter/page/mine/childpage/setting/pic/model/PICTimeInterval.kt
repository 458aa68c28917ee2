/*
 * Fixed look-back windows in milliseconds, with display labels; a month counts as 30 days and a
 * year as 365.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting.pic.model

/**
 * 时间区间
 */
enum class PICTimeInterval(val milliseconds: Long, val displayName: String) {
    SEVEN_DAYS(7L * 24 * 60 * 60 * 1000, "最近7天"),
    ONE_MONTH(30L * 24 * 60 * 60 * 1000, "最近1个月"),
    THREE_MONTHS(90L * 24 * 60 * 60 * 1000, "最近3个月"),
    ONE_YEAR(365L * 24 * 60 * 60 * 1000, "最近1年")
}
