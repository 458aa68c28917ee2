/*
 * Date helpers that find last week's Monday-to-Sunday range and the current Monday 10:00 report
 * window, plus converters from seconds to whole minutes and hours. Monday before 10:00 still
 * counts as the previous report week everywhere. getWeekStart builds on getWeekEnd, and
 * toRoundedHours builds on toMinutesPart.
 */
package weeklysummary

import java.util.Calendar
import java.util.Locale
import kotlin.math.ceil

/**
 * 计算上周
 */
object WeeklyTimeUtil {
    /**
     * For example, 3599 s gives minutesPart 60 % 60 = 0 and hours 0, so the result is 1. 5400 s
     * gives minutesPart 30 and hours 1, so the result is 1.
     */
    fun toRoundedHours(totalTime: Int): Int {
        // 计算分钟部分
        val minutesPart: Int = toMinutesPart(totalTime, false)

        // 分钟部分向上取整后进位为整小时时，小时数加1
        var plusOneHour = 0
        // A minute part of zero after ceiling means the rounded-up minutes carried into a full
        // hour.
        if (totalTime > 0 && minutesPart == 0) {
            plusOneHour++
        }

        // 转换为小时数
        val hours = totalTime / 3600

        // 返回最终结果
        // 只有存在剩余的秒数（即totalTime % 3600 != 0）时才加上进位
        return if (totalTime % 3600 != 0) hours + plusOneHour else hours
    }

    fun getWeekEnd(now: Long): Long {
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.setTimeInMillis(now)
        // Returns a Sunday at the same time of day as now. Wednesday (4) goes back 3 days. Monday
        // before 10:00 goes back 8 days, and Monday after 10:00 goes back 1 day.
        val week: Int = calendar.get(Calendar.DAY_OF_WEEK)
        if (Calendar.MONDAY == week) {
            // 周一10:00前仍取再上一周
            calendar.add(Calendar.DATE, if (calendar.get(Calendar.HOUR_OF_DAY) < 10) -8 else -1)
        } else if (Calendar.SUNDAY == week) {
            calendar.add(Calendar.DATE, -7)
        } else {
            calendar.add(Calendar.DATE, -(week - 1))
        }
        return calendar.getTimeInMillis()
    }

    fun getWeekStart(now: Long): Long {
        val endDay: Long = getWeekEnd(now)
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.setTimeInMillis(endDay)
        // The Monday six days before that Sunday, also at now's time of day.
        calendar.add(Calendar.DAY_OF_MONTH, -6)
        return calendar.getTimeInMillis()
    }

    fun toMinutesPart(totalTime: Int, rounded: Boolean): Int {
        // Float division, so 90 s gives 1.5 and then 2 minutes. With rounded, all minutes are
        // returned; otherwise only the remainder within the hour.
        val totalMinutes = totalTime * 1.0f / 60.0
        if (rounded) {
            return ceil(totalMinutes).toInt()
        } else {
            return ceil(totalMinutes).toInt() % 60
        }
    }

    fun isMondayBeforeTen(time: Long): Boolean {
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.setTimeInMillis(time)
        return (Calendar.MONDAY == calendar.get(Calendar.DAY_OF_WEEK) &&
                calendar.get(Calendar.HOUR_OF_DAY) < 10)
    }

    fun isInReportWindow(time: Long): Boolean {
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.setTimeInMillis(System.currentTimeMillis())

        // 判断周几
        val week: Int = calendar.get(Calendar.DAY_OF_WEEK)
        if (Calendar.MONDAY == week) {
            // 判断时间是否处于周一10:00前
            val hour: Int = calendar.get(Calendar.HOUR_OF_DAY)
            if (hour < 10) {
                calendar.add(Calendar.DATE, -7) // 本周一之前
            } // else today
        } else if (Calendar.SUNDAY == week) {
            calendar.add(Calendar.DATE, -6) // 本周的周一
        } else {
            // Moves back to this week's Monday, for example Tuesday (3) goes back 1 day.
            calendar.add(Calendar.DATE, -(week - Calendar.MONDAY))
        }

        // 设置目标日期的时间为10:00
        calendar.set(Calendar.HOUR_OF_DAY, 10)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val startTime: Long = calendar.getTimeInMillis()
        // 从起始时间开始，计算一周后的时间戳
        calendar.add(Calendar.DATE, 7)
        val endTime: Long = calendar.getTimeInMillis()

        // The window is half-open: Monday 10:00 is inside it, and next Monday 10:00 is not.
        return startTime <= time && time < endTime
    }
}
