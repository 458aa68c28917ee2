/*
 * Contract for listing game items, fetching, updating or deleting one by app id, and
 * asynchronously requesting an id for a package through a callback.
 */
package com.vivo.hybrid.game.runtime.provider;

import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.model.GameItem;

import java.util.List;

import org.json.JSONObject;

public interface GameModelProvider {

    String NAME = "GameModelProvider";

    void requestVivoId(String packageName, GameAppManager.VivoIdCallback callback);

    List<GameItem> getGameItems();

    GameItem getGameItem(String appId);

    void updateGameItem(String appId, JSONObject config);

    void deleteGameItem(String appId);
}
