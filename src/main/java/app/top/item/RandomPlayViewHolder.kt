/*
 * Holds the random-play image row. initView configures the icon once with a talkback description,
 * a press animation and a local drawable, and registers it through addExtraView. Each bind only
 * adjusts the container's top margin, choosing between two dimension resources by the item's isTop
 * flag.
 */
package app.top.item

import accessibility.setDescriptionFromResource
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.image.ImageLoader
import app.loadmore.LoadMoreItem
import app.util5.DisplayHelper
import app.util5.PressAnimationTouchListener
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.R.string as StringRes

class RandomPlayViewHolder(parent: ViewGroup, viewType: Int) : BaseViewHolder<LoadMoreItem>(
    parent, viewType
) {
    private var randomPlayIcon: ImageView? = null
    private var container: RelativeLayout? = null

    override fun initView(itemView: View) {
        val icon = itemView.findViewById<ImageView>(ResourceIds.iv_random_play)
        icon?.let {
            setDescriptionFromResource(it, StringRes.talkback_page_top_random_play)
            addExtraView(it)
            PressAnimationTouchListener.attach(it)
            ImageLoader.loadResourceImage(itemView.context, it, DrawableIds.mini_top_bg_random_play)
        }
        randomPlayIcon = icon
        container = itemView.findViewById<RelativeLayout>(ResourceIds.rl_container)
    }

    override fun bindData(item: TypedItem?, position: Int) {
        // A null item or one that is not a LoadMoreItem makes the isTop check false, so it takes
        // the mini_size_27 margin.
        val newItem = (item as? LoadMoreItem)
        val containerView = container?.layoutParams as RecyclerView.LayoutParams
        if (newItem?.isTop == true) {
            // For example, an item with isTop true gets the top margin from mini_size_14, with the
            // other three margins at 0.
            containerView.setMargins(
                0,
                DisplayHelper.getPixelSizeById(DimenRes.mini_size_14),
                0, 0
            )
        } else {
            containerView.setMargins(0, DisplayHelper.getPixelSizeById(DimenRes.mini_size_27), 0, 0)
        }
        // Assigning layoutParams back makes the view request a new layout, so the changed margin
        // is applied.
        container?.layoutParams = containerView
    }
}
