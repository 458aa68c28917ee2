/*
 * Counts up to 99, including zero and negatives, come back as plain digits; 100 and above become
 * the fixed cap text.
 */
package app.util5

/**
 * 角标数字格式化，超过99时显示为99+
 */
object BadgeFormatter {

    fun formatBadgeCount(count: Int): String {
        return if (count > 99) {
            "99+"
        } else {
            count.toString()
        }
    }
}
