package app.grid.listener

/** Asked for the next page when a SuperRecyclerAdapter list nears its end. */
fun interface LoadMoreListener {
    fun onLoadMore()
}
