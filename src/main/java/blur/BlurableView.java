package blur;

/**
 * A screen whose bars follow the scrolling of its list: RecyclerViewCalculator tells it how far the
 * content has moved under the top bar. Every callback is optional.
 */
public interface BlurableView {
    /** The list's scroll offset in pixels. */
    default void onScrollOffset(float offset) {}

    /** How far the content has scrolled under the top bar: 0 at the top, 1 once past it. */
    default void onScrollProgress(float progress) {}

    /** The same progress, for screens that fade their app bar with it. */
    default void onAppBarScrolled(float scale) {}

    /** The list is back at its top. */
    default void onScrollReset() {}

    /** How far content lies under the top bar (0..1), from the common layout's blur calculator. */
    default void onScrollTopCalculated(float percent) {}

    /** How far content lies under the bottom bar (0..1). */
    default void onScrollBottomCalculated(float percent) {}

    /** The bottom bar's blur set outright (an empty search result list shows it fully). */
    default void setBlurAlpha(float alpha) { onScrollBottomCalculated(alpha); }

    /** A bar view following the top list edge's blur. */
    default void applyTopAlpha(float alpha) {}

    /** A bar view following the bottom list edge's blur. */
    default void applyBottomAlpha(float alpha) {}
}
