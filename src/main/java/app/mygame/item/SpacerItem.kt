package app.mygame.item

import app.grid.TypedItem

class SpacerItem : TypedItem{
    /**
     * Returns 102, the same number BoardAdapter uses for ranking rows.
     */
    override val itemViewType: Int get() = 102
}
