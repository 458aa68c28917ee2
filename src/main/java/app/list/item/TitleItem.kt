/*
 * List item holding a title and a subtitle, shown as view type 1303.
 */
package app.list.item

class TitleItem(
    val title: String,
    val subtitle: String
) : app.grid.TypedItem {
    override val itemViewType: Int
        get() = 1303
}
