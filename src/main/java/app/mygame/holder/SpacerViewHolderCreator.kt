package app.mygame.holder

import android.view.View
import android.view.ViewGroup
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.grid.ViewHolderCreator

/** The mine list's spacer row (type 102, SpacerItem): an empty view, as its height is shown nowhere. */
class SpacerViewHolderCreator : ViewHolderCreator<BaseViewHolder<TypedItem>> {
    override fun create(parent: ViewGroup): BaseViewHolder<TypedItem> =
        object : BaseViewHolder<TypedItem>(View(parent.context)) {
            override fun initView(e0: View) {}
            override fun bindData(item: TypedItem?, position: Int) {}
        }
}
