package app.hybrid.game.core.debug;

import com.vivo.hybrid.game.debug.DebugManager;

/** Shows the renderer's frame rate with the start-up and black-screen times on the overlay. */
public class GameInfoListener implements DebugManager.OnGameInfoUpdatedListener {
    private final DebugManager mManager;

    public GameInfoListener(DebugManager manager) {
        mManager = manager;
    }

    @Override
    public void onFpsUpdated(float fps) {
        OverlayView view = DebugManager.getOverlayView(mManager);
        if (view != null) {
            view.show(String.format(java.util.Locale.US, "FPS %.1f  startup %d ms  black %d ms",
                    fps, DebugManager.getStartupTime(mManager), DebugManager.getBlackTime(mManager)));
        }
    }
}
