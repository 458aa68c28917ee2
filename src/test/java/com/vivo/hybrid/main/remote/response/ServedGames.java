/*
 * serve replaces the model provider of the current GameAppManager instance with one that answers
 * from the given games. The list is the games array itself, lookups match package names, and id
 * requests, updates and deletes do nothing. Each call replaces the provider set by the previous
 * one.
 */
package com.vivo.hybrid.main.remote.response;

import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.model.GameItem;
import com.vivo.hybrid.game.runtime.provider.GameModelProvider;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/** The platform's game list, as its game model provider answers it: the given games and no others. */
public final class ServedGames {
    /**
     * Only the static serve is meant to be used, so the class cannot be instantiated.
     */
    private ServedGames() {
    }

    public static void serve(GameItem... games) {
        GameAppManager.getInstance().mGameModelProvider = new GameModelProvider() {
            // The callback is never invoked, so anything waiting for a vivo id through this
            // provider gets no answer.
            @Override
            public void requestVivoId(String packageName, GameAppManager.VivoIdCallback callback) {
            }

            @Override
            public List<GameItem> getGameItems() {
                // Arrays.asList wraps the varargs array without copying; the list is fixed-size.
                return Arrays.asList(games);
            }

            @Override
            public GameItem getGameItem(String appId) {
                for (GameItem game : games) {
                    // The first game whose package equals the argument wins when packages repeat;
                    // with no match, or no games, the result is null.
                    if (game.getPackageName().equals(appId)) {
                        return game;
                    }
                }
                return null;
            }

            @Override
            public void updateGameItem(String appId, JSONObject config) {
            }

            @Override
            public void deleteGameItem(String appId) {
            }
        };
    }
}
