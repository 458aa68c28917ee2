/*
 * Keeps a process-wide map of game card items in memory, mirrored to GameItemStorage, keyed by the
 * package name after GameCardUtils.getRealPackageName. The singleton registers itself with
 * CacheStorage on creation, so install and update events for game card packages feed the map. init
 * starts a ManagerInitTask on a worker thread with this manager and a listener, and checkout
 * merges stored items with the available card caches. Updates that go through JSON build a fresh
 * GameItem and replace the map entry, while the UpdateAppItem and hasUpdate paths change the
 * existing item in place. The map is concurrent because worker-thread and callback code both touch
 * it.
 */
package com.vivo.hybrid.game.card;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.cache.PackageListener;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.PackageUtils;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.tm.WorkerThread;
import com.vivo.hybrid.game.runtime.model.GameItem;
import com.vivo.hybrid.game.runtime.model.UpdateAppItem;

import util.Logger;
import lib.shared.game.engine.card.GameItemSource;
import lib.shared.game.engine.card.GameItemStorage;
import lib.shared.game.engine.card.ManagerInitTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCardManager implements GameItemSource, PackageListener {
    public static final String TAG = "GameCardManager";
    /**
     * Created lazily inside the synchronized getInstance, so only one instance registers as a
     * package listener.
     */
    public static GameCardManager sAppManager;
    /**
     * Set before the task starts, so a second init returns at once, even while the first is still
     * running, and its listener is never called.
     */
    public boolean mInited = false;
    /**
     * Keys are normalized package names; lookups normalize through getAppItem, so raw and
     * normalized names find the same item.
     */
    public final Map<String, GameItem> mGameItems = new ConcurrentHashMap<>();
    public Handler handler = new Handler(Looper.getMainLooper());
    public Context mContext;

    public interface InitializedListener {
        void initialized();
    }

    public GameCardManager() {
        mContext = RuntimeApplicationDelegate.getInstance().getContext();
        // Registration here is what makes the onPackage callbacks below arrive.
        CacheStorage.getInstance(mContext).addGameCardPackageListener(this);
    }

    public static synchronized GameCardManager getInstance() {
        if (sAppManager == null) {
            sAppManager = new GameCardManager();
        }
        return sAppManager;
    }

    /**
     * The item is looked up and removed under the normalized name, and its stored copy is deleted;
     * an unknown name changes nothing.
     */
    public void deleteAppItem(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        GameItem gameItem = getAppItem(packageName);
        if (gameItem != null) {
            mGameItems.remove(GameCardUtils.getRealPackageName(packageName));
            GameItemStorage.deleteGameItem(mContext, gameItem);
        }
    }

    @Override
    public GameItem getAppItem(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        String appId = GameCardUtils.getRealPackageName(packageName);
        return mGameItems.get(appId);
    }

    @Override
    public List<GameItem> getAppItems() {
        // Returns a snapshot list, so adding to or removing from it does not change the map,
        // though the items themselves are shared.
        List<GameItem> gameItems = new ArrayList<>();
        gameItems.addAll(mGameItems.values());
        return gameItems;
    }

    public void init(final InitializedListener listener) {
        if (mInited) {
            return;
        }
        mInited = true;
        WorkerThread.run(new ManagerInitTask(this, listener));
    }

    @Override
    public void onPackageInstalled(String packageName, AppInfo appInfo) {
        if (packageName == null) {
            return;
        }
        if (PackageUtils.isCardPackage(packageName)) {
            return;
        }
        if (appInfo == null) {
            return;
        }
        String appId = GameCardUtils.getRealPackageName(packageName);
        GameItem item = getAppItem(appId);
        if (item != null) {
            item.setHasUpdate(false);
            item.update(appInfo, true);
        } else {
            item = GameItem.generateGameItem(appInfo, true);
        }
        if (item != null) {
            long time = System.currentTimeMillis();
            item.setLastOpenTime(time);
            item.setInstallTime(time);
            try {
                // The JSON round trip means updateGameItem stores a new GameItem built from item,
                // not item itself.
                updateGameItem(appId, new JSONObject(item.toJson()));
            } catch (JSONException e) {
                Logger.error(TAG, "updateGameItem ", e);
            }
        }
    }

    @Override
    public void onPackageRemoved(String packageName) {

    }

    @Override
    public void onPackageUpdated(String packageName, AppInfo appInfo) {
        Logger.debug(TAG, "onPackageUpdated, appId = " + packageName);
        if (packageName == null) {
            return;
        }
        if (PackageUtils.isCardPackage(packageName)) {
            return;
        }
        if (appInfo == null) {
            return;
        }
        String appId = GameCardUtils.getRealPackageName(packageName);
        GameItem item = getAppItem(appId);
        if (item != null) {
            item.setHasUpdate(false);
            item.update(appInfo, true);
        } else {
            item = GameItem.generateGameItem(appInfo, true);
        }
        if (item != null) {
            try {
                updateGameItem(appId, new JSONObject(item.toJson()));
            } catch (JSONException e) {
                Logger.error(TAG, "updateGameItem ", e);
            }
        }
    }

    @Override
    public void updateAppItem(String packageName, boolean hasUpdate) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        packageName = GameCardUtils.getRealPackageName(packageName);
        GameItem gameItem = getAppItem(packageName);
        if (gameItem == null) {
            return;
        }
        if (hasUpdate == gameItem.hasUpdate()) {
            return;
        }
        gameItem.setHasUpdate(hasUpdate);
        GameItemStorage.saveHasUpdate(mContext, packageName, hasUpdate);
    }

    /**
     * The map key is the normalized appId argument, not the parsed item's own package name. A JSON
     * that yields no item or an empty package name is rejected with null, and nothing is stored.
     */
    public GameItem updateGameItem(String appId, JSONObject gameJson) {
        appId = GameCardUtils.getRealPackageName(appId);
        Logger.info(TAG, "updateGameItem appId:" + appId + ", gameJson:" + gameJson.toString());
        GameItem game = GameItem.generateGameItem(gameJson);
        if (game == null || TextUtils.isEmpty(game.getPackageName())) {
            return null;
        }
        try {
            Logger.info(TAG, "updateGameItem appId:" + appId + ", item json:" + game.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replaces any previous entry as a whole, so fields missing from gameJson are not carried
        // over from the old item.
        mGameItems.put(appId, game);
        Logger.info(TAG, "mGameItems.size()：" + mGameItems.size());
        GameItemStorage.saveGameItem(mContext, game);
        return game;
    }

    @Override
    public void updateAppItem(UpdateAppItem updateAppItem) {
        updateAppItem(updateAppItem.packageName, updateAppItem);
    }

    // 以包名为 key
    @Override
    public void updateAppItem(String key, UpdateAppItem updateAppItem) {
        if (updateAppItem == null || TextUtils.isEmpty(key)) {
            return;
        }
        GameItem gameItem = getAppItem(key);
        if (gameItem == null) {
            return;
        }
        gameItem.updateByUpdateGameItem(updateAppItem.toJson());
        GameItemStorage.saveGameItem(mContext, gameItem);
    }


    /**
     * Returns the caller's item, not the copy placed in the map; a JSON failure is only logged,
     * and the item is still returned although nothing was stored.
     */
    public GameItem updateGameItem(GameItem item) {
        if (item == null || TextUtils.isEmpty(item.getPackageName())) {
            return null;
        }
        try {
            updateGameItem(item.getPackageName(), new JSONObject(item.toJson()));
        } catch (JSONException e) {
            Logger.error(TAG, "updateGameItem ", e);
        }
        return item;
    }

    /* merges stored game items with the available card caches and saves the changed ones */
    public final void checkout() {
        // Stored keys are used as loaded and are matched against appInfo.getPackage() without
        // passing through getRealPackageName.
        Map<String, GameItem> gameItems = GameItemStorage.loadGameItems(mContext);
        if (null == gameItems) {
            gameItems = new HashMap<>();
        }
        List<GameItem> toUpdateItems = new ArrayList<>();
        List<Cache> cacheStorage = CacheStorage.getInstance(mContext).availableGameCardCaches();
        if (cacheStorage != null) {
            for (Cache cache : cacheStorage) {
                AppInfo appInfo = cache.getAppInfo();
                if (appInfo == null) {
                    continue;
                }
                // A cache with no stored item yields a new item that is always saved; an existing
                // item is saved only when update reports a change.
                GameItem gameItem = gameItems.get(appInfo.getPackage());
                if (gameItem == null) {
                    GameItem newGameItem = GameItem.generateGameItem(appInfo, true);
                    if (newGameItem != null) {
                        gameItems.put(newGameItem.getPackageName(), newGameItem);
                        Logger.info(TAG, "checkout toUpdateItems " + newGameItem.getPackageName());
                        toUpdateItems.add(newGameItem);
                    }
                } else {
                    if (gameItem.update(appInfo, true)) {
                        Logger.info(TAG, "checkout toUpdateItems " + gameItem.getPackageName() + " installed " + gameItem.isInstalled());
                        toUpdateItems.add(gameItem);
                    }
                }
            }
        }
        // Adds or overwrites entries but never removes any. For example, with A and B stored and
        // caches for a changed A and a new C, the map holds A, B and C, and only A and C are
        // written back.
        mGameItems.putAll(gameItems);
        int toUpdateSize = toUpdateItems.size();
        Logger.debug(TAG, "checkout, toUpdateSize = " + toUpdateSize);
        if (toUpdateSize > 0) {
            GameItemStorage.saveGameItems(mContext, new ArrayList<>(toUpdateItems));
        }
    }
}
