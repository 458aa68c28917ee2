/*
 * Sizing rules whose dimension is mini_size_60 in portrait with a game page or on a landscape
 * first row. It is mini_size_72 for other portrait cases and mini_size_30 for other landscape
 * rows.
 */
package sizing

import com.vivo.minigamecenter.R

/**
 * Sizing strategy with a span count of two.
 */
class DefaultSizeStrategy : SizeStrategy {
    override fun getSpanCount(isPort: Boolean, hasGamePage: Boolean): Int {
        return 2
    }

    override fun getSizeDimen(isPort: Boolean, hasGamePage: Boolean, isFirstRow: Boolean): Int {
        return if (isPort) {
            if (hasGamePage) R.dimen.mini_size_60 else R.dimen.mini_size_72
        } else {
            if (isFirstRow) R.dimen.mini_size_60 else R.dimen.mini_size_30
        }
    }
}
