package collapsing;

import android.view.View;

/** What the title bar's collapse asks of a view that collapses with it (a menu item). */
public interface CollapsingView {
    /** The item for a collapse at the given percent and state. */
    CollapsingItem prepareCollapsingItem(float percentF, int collapseState);

    /** The collapse moved: the view applies the item's scales. */
    void collapsingOthers(float percentF, int collapseState);

    /** Marks the view's collapsing layout as changed. */
    void onLayoutChanged(View view);
}
