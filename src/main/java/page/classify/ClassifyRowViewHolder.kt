/*
 * Adapts ClassifyRowView to the grid's BaseViewHolder. The holder builds the row view from the
 * parent's context and registers the row's clickable views as extra views. Binding hands the whole
 * typed item to the row.
 */
package page.classify

import android.view.View
import android.view.ViewGroup
import app.grid.BaseViewHolder
import app.grid.TypedItem
import com.vivo.minigamecenter.page.classify.sub.holder.ClassifyRowView
import gamelist.GameListItem

class ClassifyRowViewHolder(parent: ViewGroup) : BaseViewHolder<GameListItem>(ClassifyRowView(parent.context)) {

    /**
     * Each clickable child that the row exposes is passed to addExtraView, so the base holder can
     * treat it as a click target besides itemView.
     */
    override fun initView(view: View) {
        (view as? ClassifyRowView)?.bindClickableViews { clickedView ->
            addExtraView(clickedView)
        }
    }

    override fun bindData(item: TypedItem?, position: Int) {
        (itemView as? ClassifyRowView)?.bindData(item)
    }
}
