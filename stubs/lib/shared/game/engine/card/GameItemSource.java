// Stand-in for the card host engine's game item source (no card host in this build): what a card
// manager answers with about the game cards it keeps.
package lib.shared.game.engine.card;

import com.vivo.hybrid.game.runtime.model.GameItem;
import com.vivo.hybrid.game.runtime.model.UpdateAppItem;

import java.util.List;

public interface GameItemSource {
    GameItem getAppItem(String packageName);

    List<GameItem> getAppItems();

    void updateAppItem(String packageName, boolean hasUpdate);

    void updateAppItem(UpdateAppItem updateAppItem);

    void updateAppItem(String key, UpdateAppItem updateAppItem);
}
