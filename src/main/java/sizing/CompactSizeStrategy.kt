/*
 * Sizing rules with a fixed span count of 3 in every orientation. The dimension is mini_size_40 or
 * mini_size_72 in portrait, and mini_size_40 or mini_size_14 in landscape.
 */
package sizing

import com.vivo.minigamecenter.R

class CompactSizeStrategy : SizeStrategy {
    override fun getSpanCount(isPort: Boolean, hasGamePage: Boolean): Int {
        return 3
    }

    override fun getSizeDimen(isPort: Boolean, hasGamePage: Boolean, isFirstRow: Boolean): Int {
        // Portrait depends on `hasGamePage`, landscape on `isFirstRow`.
        return if (isPort) {
            if (hasGamePage) {
                R.dimen.mini_size_40
            } else {
                R.dimen.mini_size_72
            }
        } else {
            if (isFirstRow) {
                R.dimen.mini_size_40
            } else {
                R.dimen.mini_size_14
            }
        }
    }
}
