package collapsing;

import android.text.BoringLayout;
import android.text.Layout;
import android.view.View;

/** What the title bar's collapse asks of its title view. */
public interface CollapsingTitleCallback {
    /** The title's layout drawn for the collapse, over the framework's layout. */
    CollapsingLayout createCollapsingLayout(Layout currentLayout, BoringLayout.Metrics boring, BoringLayout.Metrics hintBoring);

    /** The view was measured again. */
    void onLayoutChanged(View view);

    /** The item for a collapse at the given offset and progress. */
    CollapsingItem prepareCollapsingItem(float expandedScrollOffset, int collapseProgress);

    /** The collapse moved. */
    void onProgressChanged(float expandedScrollOffset, int collapseProgress);
}
