/*
 * Contract for creating one typed view holder inside a parent group.
 */
package app.grid

import android.view.ViewGroup

interface ViewHolderCreator<VH : BaseViewHolder<*>> {
    fun create(parent: ViewGroup): VH
}
