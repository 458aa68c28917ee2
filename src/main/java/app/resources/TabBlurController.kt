/*
 * Owns a TabBlurAnimator linked to a tab layout, a ViewPager2 and a per-page alpha list. The
 * animator's blur value drives the tab layout's divider alpha. onScrollOffset sends a scroll
 * offset for the pager's current page, and after unbind it does nothing because both references
 * are null.
 */
package app.resources

import android.content.Context
import androidx.viewpager2.widget.ViewPager2
import com.torviria.widget.tabs.VTabLayout
import torviria.vtablayout.res.TabBlurAnimator

class TabBlurController {

    fun bind(context: Context, tabLayout: VTabLayout, viewPager: ViewPager2, alphaList: List<Float>): TabBlurController {
        mViewPager = viewPager
        mBlurController = TabBlurAnimator(context).apply {
            bindTabLayout(
                tabLayout,
                tabLayout,
                viewPager,
                alphaList
            )
            setOnVTabLayoutBlurListener { tabLayout.setDividerAlpha(it) }
        }
        return this
    }


    fun unbind() {
        mViewPager?.let {
            mBlurController?.unbindPager(it)
        }
        mViewPager = null
        mBlurController = null
    }

    fun onScrollOffset(scrollX: Float) {
        mBlurController?.let { resolver ->
            resolver.setAlphaAt(mViewPager?.currentItem ?: 0, scrollX)
        }
    }

    private var mViewPager: ViewPager2? = null
    private var mBlurController: TabBlurAnimator? = null


}
