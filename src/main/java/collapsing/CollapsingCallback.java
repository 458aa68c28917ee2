package collapsing;

import android.view.View;

/** What the title bar's collapse asks of a view that follows the title (the subtitle). */
public interface CollapsingCallback {
    /** Marks the view's collapsing layout as changed. */
    void setLayoutFlag(View view);

    /** The bar scrolled: offset -1 (collapsed) to 0 (expanded), and the scroll position. */
    void onScrollOffset(float offset, int scrollY);

    /** The item for a collapse at the given offset and scroll position. */
    CollapsingItem updateCollapsingItem(float offset, int offsetY);
}
