package app.mygame.item

import app.grid.TypedItem

class SpacerItem : TypedItem{
    /**
     * Returns 102, the same number BoardAdapter uses for ranking rows.
     */
    override fun getItemViewType() :Int {
        return 102
    }
}
