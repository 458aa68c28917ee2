package banner

import app.view.binding.HolderProvider
import com.vivo.minigamecenter.top.widget.convenientbanner.ConvenientBanner
import util.range.NumberUtils

/**
 * Loopable banner adapter that extends [BannerPagerAdapter]
 *
 * @param holderCreator factory creating ViewHolder
 * @param loopData data source list
 */
internal class LoopBannerAdapter<T : Any>(
    override var holderCreator: HolderProvider<*>,
    var loopData: MutableList<out T>?
) : BannerPagerAdapter<T>(holderCreator, loopData) {

    /**
     * Each page's width is numerator / denominator of the pager; 1 and 1 fill it.
     */
    var aspectNumerator = 1f
    var aspectDenominator = 1f

    constructor(holderCreator: HolderProvider<*>, list: MutableList<out T>?, viewPager: ConvenientBanner<*>) : this(holderCreator, list) {
        val dataSize = list?.let { it.size } ?: 0
        // Items are divided by 3 through divideRoundUp, while zero or one item gives that count
        // directly.
        val screenCount = if (dataSize > 1) NumberUtils.divideRoundUp(
            dataSize,
            3
        ) else dataSize

        // More than one screen -> enable looping; otherwise disable.
        viewPager.setCanLoop(screenCount > 1)
    }

    /**
     * Every page gets the same width fraction, e.g. 1 / 3 gives about 0.33.
     */
    override fun getPageWidth(position: Int): Float {
        return aspectNumerator / aspectDenominator
    }
}
