package sizing

import com.vivo.minigamecenter.R

/**
 * Like DefaultSizeStrategy, except for four portrait spans without a game page and mini_size_20
 * for later landscape rows.
 */
class WideSizeStrategy : SizeStrategy {
    override fun getSpanCount(isPort: Boolean, hasGamePage: Boolean): Int {
        // Span count is 4 only in portrait mode (isPort == true) with hasGamePage == false,
        // otherwise it is 2.
        return if (isPort) {
            if (!hasGamePage) 4 else 2
        } else {
            2
        }
    }

    override fun getSizeDimen(isPort: Boolean, hasGamePage: Boolean, isFirstRow: Boolean): Int {
        // Portrait: hasGamePage == true -> mini_size_60, hasGamePage == false -> mini_size_72.
        // Landscape: isFirstRow == true -> mini_size_60, isFirstRow == false -> mini_size_20.
        var result = R.dimen.mini_size_60
        // Both branches overwrite the initial mini_size_60.
        if (isPort) {
            result = if (hasGamePage) {
                R.dimen.mini_size_60
            } else {
                R.dimen.mini_size_72
            }
        } else {
            result = if (isFirstRow) {
                R.dimen.mini_size_60
            } else {
                R.dimen.mini_size_20
            }
        }

        return result
    }
}
