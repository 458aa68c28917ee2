/*
 * Module card whose game list shows image items; it installs an image adapter and sets it on the
 * list.
 */
package quanotor

import android.view.ViewGroup
import com.vivo.minigamecenter.top.R.layout as LayoutRes

class ImageModuleHolder(parent: ViewGroup) :
    ModuleCardHolder(parent, LayoutRes.mini_top_item_in_app_game) {

    init {
        setAdapter(ImageAdapter())
        getRecyclerView()?.adapter = getAdapter()
    }

}
