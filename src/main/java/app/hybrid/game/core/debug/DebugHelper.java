package app.hybrid.game.core.debug;

import android.content.Context;

import com.vivo.hybrid.game.render.GameRender;

/** Passes the debug arguments to the engine's start arguments while the overlay is on. */
public class DebugHelper {
    private final OverlayView mOverlayView;
    private final GameRender mRender;

    public DebugHelper(OverlayView overlayView, GameRender render) {
        mOverlayView = overlayView;
        mRender = render;
    }

    public void processArgs(String[] args) {
        if (args != null && args.length > 0) {
            mOverlayView.show("args " + String.join(" ", args));
        }
    }

    public String[] buildArgs(String[] args, Context context) {
        return args;
    }
}
