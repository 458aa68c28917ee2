package app.grid.layout

/** Names the layout of a SuperRecyclerAdapter header row. */
abstract class LayoutProvider {
    abstract fun getLayoutId(): Int
}
