/*
 * Creates view holders by reflection, calling the holder class's (ViewGroup, Int) constructor with
 * the parent and the viewType given at construction.
 */
package app.grid

import android.view.ViewGroup

class ReflectViewHolderCreator<VH : BaseViewHolder<*>> (private val holderClass: Class<VH>, private val viewType: Int) : ViewHolderCreator<VH> {

    companion object {}

    override fun create(parent: ViewGroup): VH {
        return holderClass.getConstructor(ViewGroup::class.java, Int::class.java).newInstance(parent, viewType)
    }

}
