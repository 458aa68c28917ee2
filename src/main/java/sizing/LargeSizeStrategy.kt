/*
 * Sizing rules with 5 columns in portrait without a game page and 3 otherwise. Dimensions are
 * mini_size_40 or mini_size_72 in portrait, chosen by hasGamePage, and mini_size_40 or
 * mini_size_14 in landscape, chosen by isFirstRow.
 */
package sizing

import com.vivo.minigamecenter.R

class LargeSizeStrategy : SizeStrategy {
    override fun getSpanCount(isPort: Boolean, hasGamePage: Boolean): Int {
        return if (isPort) {
            if (hasGamePage) 3 else 5
        } else {
            3
        }
    }

    override fun getSizeDimen(isPort: Boolean, hasGamePage: Boolean, isFirstRow: Boolean): Int {
        return if (isPort) {
            if (hasGamePage) R.dimen.mini_size_40 else R.dimen.mini_size_72
        } else {
            if (isFirstRow) R.dimen.mini_size_40 else R.dimen.mini_size_14
        }
    }
}
