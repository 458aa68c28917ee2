package app.top.module

import app.grid.TypedItem

/** The "more games" title row that the Home feed puts before the first quick games (view type 115). */
class LoadingItem : TypedItem {
    override val itemViewType: Int
        get() = 115
}
