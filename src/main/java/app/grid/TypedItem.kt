/*
 * Items expose an integer view type; BaseViewHolder binds such items.
 */
package app.grid

interface TypedItem {
    val itemViewType: Int
}
