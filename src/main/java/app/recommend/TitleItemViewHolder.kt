/*
 * Binds a title and subtitle into a list header row and sets the row's top margin from its
 * position. Position 0 gets a margin of -5dp, which pulls the first header upward. Every later
 * header gets the mini_size_5 dimension instead.
 */
package app.recommend

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.list.item.TitleItem
import app.util5.DisplayHelper
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.ResourceIds

class TitleItemViewHolder(
    viewGroup: ViewGroup, i: Int,
) : BaseViewHolder<TitleItem>(viewGroup, i) {
    var titleText: TextView? = null
    var subTitleText: TextView? = null
    var container: ConstraintLayout? = null
    override fun bindData(item: TypedItem?, i: Int) {
        // A null item, or one that is not a TitleItem, leaves the row unchanged.
        val titleItem = item as? TitleItem ?: return
        titleText?.text = titleItem.title
        subTitleText?.text = titleItem.subtitle
        if (i == 0) {
            // The cast expects container's params to come from the RecyclerView, which holds when
            // container is the item's root view.
            val marginLayoutParam = (container?.layoutParams as RecyclerView.LayoutParams).apply {
                setMargins(0, DisplayHelper.dipToPxForContext(itemView.context, -5.0f), 0, 0)
            }
            // Assigning the params back applies the new margin.
            container?.layoutParams = marginLayoutParam
        } else {
            val marginLayoutParam = (container?.layoutParams as RecyclerView.LayoutParams).apply {
                setMargins(0,DisplayHelper.getPixelSizeById(DimenRes.mini_size_5), 0, 0)
            }
            container?.layoutParams = marginLayoutParam
        }
    }

    override fun initView(itemView: View) {
        titleText = itemView.findViewById<TextView>(ResourceIds.tv_title)
        subTitleText = itemView.findViewById<TextView>(ResourceIds.tv_sub_title)
        container = itemView.findViewById(ResourceIds.cl_container)
    }
}
