// Stand-in for the platform's update checker of installed games: its own version request is in no
// file, so a game's status is the update flag that the platform keeps on the game's item
// ("1" an update is waiting, "0" none, "2" no such game: the status strings of the card twin,
// GameCardUpdateManager).
package shared.hybrid.game.remote.item.update;

import android.content.Context;

import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.model.GameItem;

public final class GameUpdateManager {
    private static final GameUpdateManager INSTANCE = new GameUpdateManager();

    public interface UpdateStatusCallback {
        void onGetUpdateStatus(String json);
    }

    private GameUpdateManager() {
    }

    public static GameUpdateManager getInstance(Context context) {
        return INSTANCE;
    }

    public void checkUpdate(String packageName, UpdateStatusCallback callback) {
        GameItem item = GameAppManager.getInstance().getGameItem(packageName);
        callback.onGetUpdateStatus(item == null ? "2" : item.hasUpdate() ? "1" : "0");
    }
}
