package app.loadmore

import app.grid.TypedItem

/**
 * The random-play row that ends a Home list (view type 113, RandomPlayViewHolder); isTop when no
 * games stand above it.
 */
class LoadMoreItem(val isTop: Boolean = false) : TypedItem {
    override val itemViewType: Int = 113
}
