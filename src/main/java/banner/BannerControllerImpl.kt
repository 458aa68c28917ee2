/*
 * createView builds a FrameLayout whose child 0 is the pager and child 1 the indicator, and every
 * later call finds them again only by those indexes through pager() and indicator(). bindBanners
 * gives the pager a fresh adapter whose pages PageProvider makes, then binds the indicator to that
 * pager. setCurrentPage and release act on the same pager. A view that did not come from
 * createView fails the casts.
 */
package banner

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.home.ui.BannerController
import app.image.ImageLoader
import app.view.binding.HolderProvider
import app.view.binding.ViewBinder
import com.torviria.widget.vbannerindicator.VBannerIndicator
import com.vivo.minigamecenter.core.data.dto.BannerDTO
import com.vivo.minigamecenter.widget.convenientbanner.view.CBLoopViewPager

/**
 * The banner that GameCenterApplication registers for [BannerController]: a [CBLoopViewPager]
 * paged by a [BannerPagerAdapter] (one image page a banner, no looping, so the page index is the
 * banner index) with the kit's [VBannerIndicator] at the bottom.
 */
class BannerControllerImpl : BannerController {

    override fun createView(context: Context): View {
        val root = FrameLayout(context)
        root.addView(CBLoopViewPager(context), FrameLayout.LayoutParams(MATCH, MATCH))
        root.addView(
            VBannerIndicator(context),
            FrameLayout.LayoutParams(WRAP, WRAP, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        )
        return root
    }

    override fun bindBanners(view: View, banners: List<BannerDTO>) {
        val pager = pager(view)
        // toMutableList makes a new list, so later changes to the caller's list do not reach the
        // adapter.
        val adapter = BannerPagerAdapter<BannerDTO>(PageProvider, banners.toMutableList())
        adapter.canLoop = false
        adapter.viewPager = pager
        pager.adapter = adapter
        // The indicator is bound last, so the pager it binds already holds its adapter and pages.
        indicator(view).bindPager(pager, false)
    }

    override fun setCurrentPage(root: View, index: Int) {
        pager(root).currentItem = index
    }

    override fun release(root: View) {
        // Clearing the adapter removes the pages; bindBanners must run again before banners show.
        pager(root).adapter = null
    }

    private fun pager(root: View) = (root as ViewGroup).getChildAt(0) as CBLoopViewPager

    private fun indicator(root: View) = (root as ViewGroup).getChildAt(1) as VBannerIndicator

    /** One image page a banner: the banner's picture, its title as the description. */
    private class Page : ViewBinder<BannerDTO> {
        private lateinit var image: ImageView

        override fun createView(context: Context): View {
            image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            return image
        }

        /**
         * image is lateinit, so createView must have run on this same Page first.
         */
        override fun bind(context: Context, position: Int, item: BannerDTO) {
            image.contentDescription = item.title
            ImageLoader.loadImageSimple(context, image, item.image)
        }
    }

    private object PageProvider : HolderProvider<ViewBinder<BannerDTO>> {
        /**
         * A new Page on each call, because each Page keeps the one ImageView it created.
         */
        override fun getHolder(): ViewBinder<BannerDTO> = Page()
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
