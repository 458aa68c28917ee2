// Stand-in for the card host engine's game item store (no card host in this build): the items are
// kept in memory for the life of the process.
package lib.shared.game.engine.card;

import android.content.Context;

import com.vivo.hybrid.game.runtime.model.GameItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GameItemStorage {
    private static final Map<String, GameItem> ITEMS = new ConcurrentHashMap<>();

    private GameItemStorage() {
    }

    public static Map<String, GameItem> loadGameItems(Context context) {
        return new HashMap<>(ITEMS);
    }

    public static void saveGameItem(Context context, GameItem item) {
        ITEMS.put(item.getPackageName(), item);
    }

    public static void saveGameItems(Context context, List<GameItem> items) {
        for (GameItem item : items) {
            saveGameItem(context, item);
        }
    }

    public static void deleteGameItem(Context context, GameItem item) {
        if (item != null) {
            ITEMS.remove(item.getPackageName());
        }
    }

    public static void saveHasUpdate(Context context, String packageName, boolean hasUpdate) {
        GameItem item = ITEMS.get(packageName);
        if (item != null) {
            item.setHasUpdate(hasUpdate);
        }
    }
}
