package contracts

import android.view.ViewGroup

interface ListContainer {

    fun getExtras(): ExtraInfo?

    fun getContainer(): ViewGroup?

    // No-op unless an implementation overrides it.
    fun setItems(items: List<JsonSource>) {
    }

    /**
     * Both this and getRowItems may return null for a position with no data.
     */
    fun getTitle(position: Int): String?

    /**
     * Return a specific row's items.
     */
    fun getRowItems(row: Int): List<JsonSource>?
}
