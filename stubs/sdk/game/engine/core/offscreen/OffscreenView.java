// Stand-in for the JS runtime wrapper's offscreen view, which GameRuntime only holds.
package sdk.game.engine.core.offscreen;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class OffscreenView {
    /** Ad containers (banner) that the engine lays over its offscreen surface; with no surface here, a container only takes its layout. */
    public void addAdContainer(ViewGroup container, FrameLayout.LayoutParams params) {
        container.setLayoutParams(params);
    }

    public void removeAdContainer(ViewGroup container) {
    }
}
