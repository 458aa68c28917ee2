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
}
