/*
 * Maps integer item types to creators in a SparseArray built on the first register call, so
 * lookups before it return null; registering a type again replaces its creator.
 */
package app.grid

import android.util.SparseArray

class ViewHolderFactoryRegistry {

    private var factories: SparseArray<ViewHolderCreator<*>>? = null

    operator fun get(itemType: Int): ViewHolderCreator<*>? {
        return factories?.get(itemType)
    }

    fun register(itemType: Int, creator: ViewHolderCreator<*>?) {
        if (factories == null) {
            factories = SparseArray()
        }
        factories!!.put(itemType, creator)
    }
}
