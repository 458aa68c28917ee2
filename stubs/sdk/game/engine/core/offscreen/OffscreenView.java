// Stand-in for the JS runtime wrapper's offscreen view, which GameRuntime only holds.
package sdk.game.engine.core.offscreen;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class OffscreenView {
    /** Ad containers (banner) that the engine lays over its offscreen surface; this stand-in only keeps them. */
    private final List<ViewGroup> adContainers = new ArrayList<>();

    public void addAdContainer(ViewGroup container, FrameLayout.LayoutParams params) {
        container.setLayoutParams(params);
        adContainers.add(container);
    }

    public void removeAdContainer(ViewGroup container) {
        adContainers.remove(container);
    }
}
