package nestedscroll;

import android.view.View;

/**
 * Told by a nested-scroll container how its content moves. Each member is a no-op by default, so an
 * implementer overrides only the events it follows: the common layout's blur follows the first five,
 * the rank board and category pages the scroll, pull and refresh events of their own layouts.
 */
public interface NestedScrollCallback {
    default void onNestedScrollStart() {}

    default void onNestedScrollIdle() {}

    default void onNestedScrollEnd() {}

    default void onScrollChange(View target, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {}

    /** The content was pulled (over-scrolled) by transContentY pixels. */
    default void onTransContent(float transContentY) {}

    default void onScrollStart() {}

    default void onScrollEnd() {}

    default void onOverScroll(float distance) {}

    default void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {}

    default void onDetachSafe() {}

    default void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {}

    /** The content was pulled down by distance pixels. */
    default void onPullDistance(float distance) {}

    default void onRefreshStart() {}

    default void onRefreshEnd() {}
}
