/*
 * Creates each game item of a module list as a video view. Every item view gets the one player
 * manager this adapter was constructed with.
 */
package quanotor

import android.view.ViewGroup
import com.vivo.minigamecenter.top.card.inapp.item.InAppItemVideoView
import miniplayer.MiniPlayerManager

class VideoAdapter(private val playerManager: MiniPlayerManager) : TopModuleAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopModuleAdapter.InAppViewHolder {
        return TopModuleAdapter.InAppViewHolder(
            InAppItemVideoView.createView(parent.context, playerManager)
        )
    }

}
