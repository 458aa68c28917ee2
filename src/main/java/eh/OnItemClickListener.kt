package eh

/** Click on a banner page; the position is the index in the banner's data. */
fun interface OnItemClickListener {
    fun onItemClick(position: Int)
}
