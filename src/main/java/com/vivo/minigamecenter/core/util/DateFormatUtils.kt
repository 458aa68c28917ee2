/*
 * Formats epoch milliseconds as date-time or date text with two shared formatters built once with
 * the default locale, so output follows the device's default time zone.
 */
package com.vivo.minigamecenter.core.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期格式化工具
 */
object DateFormatUtils {

    /**
     * The locale is captured when the object is first used, so later locale changes are not picked
     * up.
     */
    private val dateTimeFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    private val dateFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * 格式化为：yyyy-MM-dd HH:mm
     */
    fun formatDateTime(millis: Long): String {
        return dateTimeFormat.format(Date(millis))
    }

    /**
     * 格式化为：yyyy-MM-dd
     */
    fun formatDate(millis: Long): String {
        return dateFormat.format(Date(millis))
    }
}
