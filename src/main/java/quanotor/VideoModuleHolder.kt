/*
 * Module card whose game list shows video items. It hooks the shared player manager to the list's
 * scrolling and installs a video adapter.
 */
package quanotor

import android.view.ViewGroup
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import miniplayer.MiniPlayerManager

class VideoModuleHolder(parent: ViewGroup, private val playerManager: MiniPlayerManager) :
    ModuleCardHolder(parent, LayoutRes.mini_top_item_in_app_game) {

    init {
        playerManager.attachScrollListener(getRecyclerView())
        setAdapter(VideoAdapter(playerManager))
        getRecyclerView()?.adapter = getAdapter()
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        // The player is released after the base recycling step, whenever this card leaves the
        // screen for reuse.
        playerManager.release()
    }

}
