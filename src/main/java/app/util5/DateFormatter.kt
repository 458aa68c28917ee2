/*
 * Turns epoch milliseconds into display text with two shared SimpleDateFormat patterns in the
 * default locale: one for month, day and time, and one for full year, month, day and time.
 */
package app.util5

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    private val monthDayFormat = SimpleDateFormat("M月d日HH:mm", Locale.getDefault())
    private val dateTimeFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())

    fun formatMonthDay(timestampMillis: Long): String {
        val date = Date(timestampMillis)
        return monthDayFormat.format(date)
    }

    fun formatDateTime(timestampMillis: Long): String {
        val date = Date(timestampMillis)
        return dateTimeFormat.format(date)
    }
}
