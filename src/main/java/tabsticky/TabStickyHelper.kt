package tabsticky

import android.content.Context
import androidx.viewpager2.widget.ViewPager2
import com.torviria.widget.tabs.VTabLayout

/**
 * Keeps each page's sticky progress (how far its list has scrolled under the tab bar, 0..1) in the
 * caller's offsets list, and gives the tab bar's divider the progress of the page that is selected.
 */
class TabStickyHelper {
    private var tabLayout: VTabLayout? = null
    private var viewPager: ViewPager2? = null
    private var offsets: MutableList<Float>? = null

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            offsets?.getOrNull(position)?.let { tabLayout?.setDividerAlpha(it) }
        }
    }

    fun attach(context: Context, tabLayout: VTabLayout, viewPager: ViewPager2, tabOffsets: List<Float>): TabStickyHelper {
        this.tabLayout = tabLayout
        this.viewPager = viewPager
        offsets = tabOffsets as? MutableList<Float>
        viewPager.registerOnPageChangeCallback(pageCallback)
        return this
    }

    fun setProgress(progress: Float) {
        val list = offsets ?: return
        val position = viewPager?.currentItem ?: return
        if (position in list.indices) {
            list[position] = progress
        }
    }

    fun release() {
        viewPager?.unregisterOnPageChangeCallback(pageCallback)
        viewPager = null
        tabLayout = null
        offsets = null
    }
}
