/*
 * Creates each game item of a module list as an image view wrapped in the shared item holder type.
 */
package quanotor

import android.view.ViewGroup
import com.vivo.minigamecenter.top.card.inapp.item.InAppItemImageView

class ImageAdapter : TopModuleAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopModuleAdapter.InAppViewHolder {
        return TopModuleAdapter.InAppViewHolder(InAppItemImageView.create(parent.context))
    }

}
