/*
 * Feeds banner pages to a ViewPager from a data list, optionally repeating the list so paging
 * appears endless. Pager positions fold back to data indices through getRealPosition. Each page
 * gets a holder from holderCreator, which is kept in the view's tag and bound to one item, and
 * clicks report the data index. finishUpdate moves the attached CBLoopViewPager off the edge
 * slots.
 */
package banner

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.view.binding.HolderProvider
import app.view.binding.ViewBinder
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.widget.convenientbanner.view.CBLoopViewPager
import eh.OnItemClickListener

internal open class BannerPagerAdapter<T : Any>(
    open val holderCreator: HolderProvider<*>,
    var data: MutableList<out T>?
) : PagerAdapter() {

    /**
     * While this is null, finishUpdate falls back to position 0 and its setCurrentItem call is
     * skipped.
     */
    var viewPager: CBLoopViewPager? = null
    var canLoop: Boolean = true
    var onItemClickListener: OnItemClickListener? = null

    /**
     * @param realPosition The raw position in data
     */
    private fun onItemClick(realPosition: Int) {
        onItemClickListener?.onItemClick(realPosition)
    }

    /**
     * Convert position on ViewPager to actual position in data.
     */
    fun getRealPosition(position: Int): Int {
        val realCount = getRealCount()
        // The modulo folds the looped range back onto the data; for example, 4 items and pager
        // position 10 give index 2. An empty list maps every position to 0.
        return if (realCount == 0) 0 else position % realCount
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun finishUpdate(container: ViewGroup) {
        val position = viewPager?.currentItem

        // Jump from the edge pages to the loop's first or last item.
        val newPosition = if (position == 0) {
            viewPager?.fristItem ?: 0
        } else if (position == count - 1) {
            viewPager?.lastItem ?: 0
        } else {
            position ?: 0
        }

        try {
            viewPager?.setCurrentItem(newPosition, false)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun getCount(): Int {
        return if (canLoop) {
            // With looping on, each item repeats 300 times, so 4 items give 1200 pages.
            getRealCount() * 300
        } else {
            getRealCount()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val realPosition = getRealPosition(position)
        val view = getView(realPosition, null, container)
        // The listener receives the data index captured here, not the pager position.
        view.setOnClickListener { this@BannerPagerAdapter.onItemClick(realPosition) }
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, o: Any): Boolean = view === o

    fun getRealCount(): Int = data?.size ?: 0

    fun getView(position: Int, cachedView: View?, container: ViewGroup): View {
        var view = cachedView
        val holder: ViewBinder<T> = if (view == null) {
            // A null cachedView creates a fresh holder and stores it under the tag that the else
            // branch reads back. instantiateItem always passes null.
            val holder = holderCreator.getHolder() as ViewBinder<T>
            view = holder.createView(container.context)
            view.setTag(ResourceIds.mini_top_widgets_cb_item_tag, holder)
            holder
        } else {
            view.getTag(ResourceIds.mini_top_widgets_cb_item_tag) as ViewBinder<T>
        }

        data?.let {
            if (it.isNotEmpty()) {
                // position must be a valid data index, so callers pass the result of
                // getRealPosition.
                holder.bind(container.context, position, it[position])
            }
        }

        return view
    }

    companion object
}
