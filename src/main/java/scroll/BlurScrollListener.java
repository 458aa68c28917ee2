package scroll;

import recyclerview.ScrollTopExpandListener;

/** A list's scroll listener for the bars' blur: told when the list stops scrolling. */
public interface BlurScrollListener extends ScrollTopExpandListener {
    void onScrollIdle();

    @Override
    default void onScrollTopExpand() {}
}
