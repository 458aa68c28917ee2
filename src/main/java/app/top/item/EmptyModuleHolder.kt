/*
 * Placeholder holder for empty modules: both bindData and initView do nothing, leaving the layout
 * untouched.
 */
package app.top.item

import android.view.View
import android.view.ViewGroup
import app.grid.BaseViewHolder
import app.grid.TypedItem

class EmptyModuleHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<TypedItem>(parent, layoutId) {
    override fun bindData(item: TypedItem?, position: Int) {

    }

    override fun initView(itemView: View) {

    }
}
