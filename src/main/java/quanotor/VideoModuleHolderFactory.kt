/*
 * Builds a video module card holder for each parent, handing every holder the same player manager
 * this factory was given.
 */
package quanotor

import android.view.ViewGroup
import app.grid.ViewHolderCreator
import miniplayer.MiniPlayerManager

class VideoModuleHolderFactory(private val playerManager: MiniPlayerManager) :
    ViewHolderCreator<VideoModuleHolder> {

    override fun create(parent: ViewGroup): VideoModuleHolder {
        return VideoModuleHolder(parent, playerManager)
    }

}
