package sizing

import com.vivo.minigamecenter.R

/**
 * Like LargeSizeStrategy, but portrait without a game page gives six spans and mini_size_48.
 */
class XLargeSizeStrategy : SizeStrategy {
    override fun getSpanCount(isPort: Boolean, hasGamePage: Boolean): Int {
        // Span count is 6 only in portrait mode (isPort == true) with hasGamePage == false,
        // otherwise it is 3.
        return if (isPort) {
            if (!hasGamePage) 6 else 3
        } else {
            3
        }
    }

    override fun getSizeDimen(isPort: Boolean, hasGamePage: Boolean, isFirstRow: Boolean): Int {
        // Portrait: if hasGamePage == true use mini_size_40, otherwise mini_size_48.
        // Landscape (isPort == false):
        //   if isFirstRow == true  -> mini_size_40
        //   otherwise             -> mini_size_14
        return when {
            // isPort is tested first, so isFirstRow is ignored in portrait.
            isPort && hasGamePage -> R.dimen.mini_size_40
            isPort -> R.dimen.mini_size_48
            isFirstRow -> R.dimen.mini_size_40
            else -> R.dimen.mini_size_14
        }
    }
}
