/*
 * Adapter that maps view type 102 to the favorite holder and 103 to the installed-game holder,
 * each paired with its own layout.
 */
package mine

import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import com.vivo.minigamecenter.R

class MySubItemAdapter : SuperRecyclerAdapter<TypedItem, BaseViewHolder<*>>() {

    init {
        addViewHolderCreator(102, ReflectViewHolderCreator(
            FavoriteSubItemHolder::class.java, R.layout.mini_top_favorite_sub_item))
        addViewHolderCreator(103, ReflectViewHolderCreator(
            ApkSubItemHolder::class.java, R.layout.mini_top_apk_sub_item))
    }

    companion object
}
