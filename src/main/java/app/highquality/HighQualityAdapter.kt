/*
 * Recycler adapter for a staggered grid. Holder factories are registered by view type. Image and
 * video holders are sized to one column, whose width is worked out from the parent the first time
 * a holder is created. Every other holder is stretched across all spans as a full-width row.
 */
package app.highquality

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.grid.BaseViewHolder
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.grid.ViewHolderCreator
import app.highquality2.HQBigCardViewHolder
import app.highquality2.HQImageViewHolder
import app.highquality2.HQVideoViewHolder
import app.layoututil.GridDimensions
import com.vivo.minigamecenter.page.highquality.PlayPermissionListener
import miniplayer.MiniPlayerManager

class HighQualityAdapter(private val playerManager: MiniPlayerManager) : SuperRecyclerAdapter<TypedItem, BaseViewHolder<*>>() {
    var callback: PlayPermissionListener? = null
    /**
     * Column width in pixels; it stays 0 until onCreateViewHolder computes it, and the image and
     * video factories read it each time they create a holder.
     */
    private var itemWidth = 0

    init {
        addViewHolderCreator(21, Factory())
        addViewHolderCreator(22, object : ViewHolderCreator<HQImageViewHolder> {
            override fun create(parent: ViewGroup): HQImageViewHolder {
                return HQImageViewHolder(parent, itemWidth)
            }
        })
        addViewHolderCreator(23, object : ViewHolderCreator<HQVideoViewHolder> {
            override fun create(parent: ViewGroup): HQVideoViewHolder {
                return HQVideoViewHolder(parent, itemWidth, callback, playerManager)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // This must run before super.onCreateViewHolder so the factories see the width; a result
        // of 0 is tried again on the next creation.
        if (itemWidth <= 0) {
            itemWidth = calculateItemWidth(parent)
        }
        val baseViewHolder = super.onCreateViewHolder(parent, viewType)
        // Grid cells keep the layout params their own holders set, so they skip the full-span
        // params below.
        if (baseViewHolder is HQImageViewHolder || baseViewHolder is HQVideoViewHolder) {
            return baseViewHolder
        }

        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so only view type 3 also fills the height.
        val layoutParams = StaggeredGridLayoutManager.LayoutParams(-1, if (viewType == 3) -1 else -2)
        layoutParams.setFullSpan(true)
        baseViewHolder?.itemView?.setLayoutParams(layoutParams)
        return baseViewHolder
    }

    class Factory : ViewHolderCreator<HQBigCardViewHolder> {
        override fun create(parent: ViewGroup): HQBigCardViewHolder {
            return HQBigCardViewHolder(parent)
        }
    }

    fun calculateItemWidth(viewGroup: ViewGroup): Int {
        return try {
            val width = viewGroup.width
            val layoutManager = if (viewGroup is RecyclerView) viewGroup.getLayoutManager() else null
            val spanCount = if (layoutManager is StaggeredGridLayoutManager) {
                layoutManager.spanCount
            } else {
                GridDimensions.getColumnCount(viewGroup.context)
            }
            // Spacing sits only between columns: a width of 1000, 2 spans and spacing 20 give
            // (1000 - 20) / 2 = 490.
            val itemWidth = (width - (spanCount - 1) * GridDimensions.getSpacing()) / spanCount
            if (itemWidth <= 0) 0 else itemWidth
        } catch (e: Exception) {
            0
        }
    }

    companion object {
    }
}
