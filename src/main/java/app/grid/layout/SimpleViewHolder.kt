package app.grid.layout

import android.view.View
import app.grid.BaseViewHolder
import app.grid.TypedItem

/** Holder of the rows that carry no data: header, status and load-more rows. */
class SimpleViewHolder(itemView: View) : BaseViewHolder<TypedItem>(itemView) {
    override fun initView(e0: View) {}

    override fun bindData(item: TypedItem?, position: Int) {}
}
