// Stand-in for the game engine's offscreen preview renderer (the engine is not in this build): it keeps
// the game and page it was asked to show, draws nothing and never calls back.
package lib.hybrid.game.plugin.offscreen.preview;

import android.content.Context;
import android.os.Bundle;

import com.vivo.hybrid.game.plugin.offscreen.BaseMessengerService;

public class PreviewRenderer {
    public interface Callback {
        void onResult(int what, int code);
    }

    public final Context context;
    public final BaseMessengerService service;
    public final boolean keepAlive;
    public String appType;
    public String appId;
    public String pagePath;
    public String query;
    public Bundle extras = new Bundle();
    public boolean running;

    public PreviewRenderer(Context context, BaseMessengerService service, String appType, String appId,
                           String pagePath, String query, boolean keepAlive) {
        this.context = context;
        this.service = service;
        this.appType = appType;
        this.appId = appId;
        this.pagePath = pagePath;
        this.query = query;
        this.keepAlive = keepAlive;
    }

    public int startPreview(Callback callback) {
        running = true;
        return 0;
    }

    public void reloadPreview(int state, String appId, String pagePath, String query, Callback callback) {
        this.appId = appId;
        this.pagePath = pagePath;
        this.query = query;
        running = true;
    }

    public void exitPreview() {
        running = false;
    }
}
