/*
 * Sets spacing around grid items, chosen by holder type and device class. Section-item holders
 * first get horizontal margins for the non-tablet, car or other-tablet case. Game-item holders
 * then get their own left and right offsets. Banner and recent-card holders get vertical spacing.
 * Each dimension is looked up by resource on every call.
 */
package app.top.grid

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util5.DisplayHelper
import banner2.BannerViewHolder
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.card.recentloveplay.RLPCardVH
import com.vivo.minigamecenter.top.holder.GameSectionItemViewHolder
import app.top.item.TopGameItemHolder

class GridSpacingDecoration(val context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val gap = getCellGap()
        // The cast assumes the RecyclerView uses a GridLayoutManager, and any other manager throws
        // ClassCastException.
        val layoutManager = parent.layoutManager as GridLayoutManager
        val itemVh = parent.getChildViewHolder(view)
        if (!DeviceUtils.isPureTablet) {
            if (itemVh is GameSectionItemViewHolder) {
                outRect.left = DisplayHelper.getPixelSizeById(DimenRes.mini_size_24)
                outRect.right = DisplayHelper.getPixelSizeById(DimenRes.mini_size_24)
            }
        } else if (DeviceUtils.isCar) {
            if (itemVh is GameSectionItemViewHolder) {
                val pageMargin = DisplayHelper.getPixelSizeById(DimenRes.mini_page_margin)
                outRect.left = pageMargin
                outRect.right = pageMargin
            }
        } else {
            if (itemVh is GameSectionItemViewHolder) {
                val spanCount = layoutManager.getSpanCount()
                val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                val column = layoutParams.spanIndex

                if (spanCount > 0) {
                    // With spanCount 2, column 0 gets the page margin on its outer left and 12
                    // inside, and column 1 gets the mirror image.
                    if (column % spanCount == 0) {
                        outRect.left = DisplayHelper.getPixelSizeById(DimenRes.mini_page_margin)
                        outRect.right = DisplayHelper.getPixelSizeById(DimenRes.mini_size_12)
                    } else {
                        outRect.left = DisplayHelper.getPixelSizeById(DimenRes.mini_size_12)
                        outRect.right = DisplayHelper.getPixelSizeById(DimenRes.mini_page_margin)
                    }
                }
            }
        }
        if (itemVh is TopGameItemHolder) {
            if (DeviceUtils.isPureTablet) {
                outRect.left = DisplayHelper.getPixelSizeById(DimenRes.mini_size_16)
                outRect.right = DisplayHelper.getPixelSizeById(DimenRes.mini_size_16)
            } else {
                val spanCount: Int = layoutManager.getSpanCount()
                val lp = view.layoutParams as GridLayoutManager.LayoutParams
                val column: Int = lp.getSpanIndex()
                val edgeMargin = getEdgeMargin()
                // edgeMargin is 0 here because getEdgeMargin returns the page margin only on pure
                // tablets. With gap 12 and 4 spans, itemWidth is 12*5/4 = 15. Columns 0 to 3 get
                // left/right offsets of 12/3, 9/6, 6/9 and 3/12. Each cell shrinks by the same 15,
                // and every gap comes to 12. Integer division rounds down when the numbers don't
                // divide evenly.
                val itemWidth = (gap * (spanCount + 1) + edgeMargin * 2) / spanCount
                val scaleX = gap * (column + 1) - itemWidth * column + edgeMargin
                outRect.left = scaleX.toInt()
                outRect.right = (itemWidth - scaleX).toInt()
            }
        }
        if (itemVh is BannerViewHolder) {
            outRect.top = DisplayHelper.getPixelSizeById(DimenRes.mini_size_16)
            outRect.bottom = DisplayHelper.getPixelSizeById(DimenRes.mini_size_20)
        }
        if (itemVh is RLPCardVH) {
            outRect.bottom = DisplayHelper.getPixelSizeById(DimenRes.mini_size_16)
        }
    }

    private fun getEdgeMargin(): Int {
        return if (DeviceUtils.isPureTablet) {
            DisplayHelper.getPixelSizeById(DimenRes.mini_page_margin)
        } else {
            0
        }
    }

    /**
     * The gap between cells is the page margin minus the size_4 dimension.
     */
    private fun getCellGap(): Int {
        return (DisplayHelper.getPixelSizeById(DimenRes.mini_page_margin) - DisplayHelper.getPixelSizeById(
            DimenRes.mini_size_4
        ))
    }

}
