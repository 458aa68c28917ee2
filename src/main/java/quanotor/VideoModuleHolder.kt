package quanotor

import android.view.ViewGroup
import androidx.core.view.children
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import miniplayer.MiniPlayerManager
import miniplayer.VideoCard

/**
 * Module card that lists games as video cells.
 */
class VideoModuleHolder(parent: ViewGroup, private val playerManager: MiniPlayerManager) :
    ModuleCardHolder(parent, LayoutRes.mini_top_item_in_app_game) {

    init {
        // The player manager is given the list for scroll events before the adapter is attached.
        playerManager.attachScrollListener(getRecyclerView())
        setAdapter(VideoAdapter(playerManager))
        getRecyclerView()?.adapter = getAdapter()
    }

    /**
     * Releases the players of this card's own video cells when the card is recycled. The manager
     * is shared with the other video cards, so it stays.
     */
    override fun onViewRecycled() {
        super.onViewRecycled()
        getRecyclerView()?.children?.forEach { (it as? VideoCard)?.release() }
    }

}
