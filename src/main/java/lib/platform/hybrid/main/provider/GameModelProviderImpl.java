/*
 * Backs the runtime's game provider with the runtime's game store. Reads and updates go through
 * GamesModel, while deletion writes straight to the "games" table on a worker thread. Each call
 * fetches the application context from the runtime delegate.
 */
package lib.platform.hybrid.main.provider;

import android.content.Context;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.apps.GameSQLiteHelper;
import com.vivo.hybrid.game.runtime.apps.GamesModel;
import com.vivo.hybrid.game.runtime.hapjs.tm.WorkerThread;
import com.vivo.hybrid.game.runtime.model.GameItem;
import com.vivo.hybrid.game.runtime.provider.GameModelProvider;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The platform's game list, kept in the runtime's game store (GamesModel, table "games"). */
public class GameModelProviderImpl implements GameModelProvider {

    private Context context() {
        // Read on each call rather than stored, so the provider holds no context of its own.
        return RuntimeApplicationDelegate.getInstance().getContext();
    }

    /** Answers the id and key that the game's stored item holds (null for a game not in the list). */
    @Override
    public void requestVivoId(String packageName, GameAppManager.VivoIdCallback callback) {
        GameItem item = getGameItem(packageName);
        // Answers at once on the caller's thread; a missing item gives null for both values.
        callback.onVivoIdRequested(item == null ? null : item.getVivoId(), item == null ? null : item.getVivoKey());
    }

    @Override
    public List<GameItem> getGameItems() {
        Map<String, GameItem> games = GamesModel.queryAllGamesSync(context());
        // A null map becomes an empty list. The map's values are copied into a new list, so
        // callers may change it without touching the map.
        return games == null ? new ArrayList<GameItem>() : new ArrayList<>(games.values());
    }

    @Override
    public GameItem getGameItem(String appId) {
        return GamesModel.queryGameItem(context(), appId);
    }

    @Override
    public void updateGameItem(String appId, JSONObject config) {
        // The item written is built from config by GameItem.generateGameItem and handed to the
        // store to update.
        GamesModel.updateGameItem(context(), GameItem.generateGameItem(config));
    }

    @Override
    public void deleteGameItem(final String appId) {
        // Fetched on the calling thread and captured for the task.
        final Context context = context();
        // The delete runs later on a worker thread, so this method returns before the row is gone,
        // and a read right after may still see the game.
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                // Removes each row whose appId matches, bound as a query parameter; an unknown id
                // deletes nothing.
                GameSQLiteHelper.getInstance(context).getWritableDatabase().delete("games", "appId = ? ", new String[]{appId});
            }
        });
    }
}
