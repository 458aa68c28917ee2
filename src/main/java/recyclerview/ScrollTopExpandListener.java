package recyclerview;

/** Told when a scroll back to the top has come near the top (VRecyclerView.smoothScrollToTop). */
public interface ScrollTopExpandListener {
    void onScrollTopExpand();
}
