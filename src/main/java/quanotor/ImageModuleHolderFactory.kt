/*
 * Builds a new image module card holder for each parent it is given.
 */
package quanotor

import android.view.ViewGroup
import app.grid.ViewHolderCreator

class ImageModuleHolderFactory : ViewHolderCreator<ImageModuleHolder> {

    override fun create(parent: ViewGroup): ImageModuleHolder {
        return ImageModuleHolder(parent)
    }

}
