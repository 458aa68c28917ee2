/*
 * Turns seconds into minutes with at most one decimal; with a dot-decimal locale, 90 gives "1.5"
 * and 119 gives "2".
 */
package timeformat

internal object TimeFormatter {
    fun formatMinutes(seconds: Long): String {
        val m = seconds.toFloat() / 60
        val formatted = if (m % 1.0 == 0.0) {
            String.format("%.0f", m)
        } else {
            String.format("%.1f", m).removeSuffix(".0")
        }
        return formatted
    }
}
