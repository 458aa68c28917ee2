/*
 * Keeps a runtime-wide registry of game items and of the app ids launched from two known sources.
 * The singleton registers itself with CacheStorage as a package listener when it is built. init
 * loads the saved items and launch-source lists into memory on a worker thread. Install and update
 * callbacks read the cached AppInfo, merge it into the provider's item or create a new one, and
 * write the result to both GameModelProvider and GamesModel. getGameItem and getGameItems read
 * from the provider, while getGameItemFromSubPkg reads the local map. Ad channel info is pushed to
 * GameRuntime and broadcast as an event.
 */
package com.vivo.hybrid.game.runtime.apps;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.distribution.GameDistributionManager;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.cache.PackageListener;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.PackageUtils;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.model.SubpackageInfo;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.hapjs.tm.WorkerThread;
import com.vivo.hybrid.game.runtime.model.GameItem;
import com.vivo.hybrid.game.runtime.provider.GameModelProvider;

import util.Logger;
import lib.core.framework.service.ServiceLocator;
import lib.core.framework.service.util.DeviceUtils;
import lib.core.framework.card.cache.data.CardDataManager;
import lib.core.framework.card.cache.CardCacheManager;
import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏列表管理器，负责游戏列表数据的管理
 */
public class GameAppManager implements PackageListener {

    /**
     * Source ids tracked in memory by addGameLaunchSource; any other id is only persisted.
     */
    public static final String LAUNCH_SOURCE_HYBRID = "com.vivo.hybrid";
    public static final String LAUNCH_SOURCE_BROWSER = "com.vivo.browser";

    /**
     * Event name and payload keys for the EventParams built in updateADChannelInfo.
     */
    public static final String GAME_SQ_HELPER = "gameSQHelper";
    public static final String GAME_SQ_HELPER_ACTION = "SQAction";
    public static final String GAME_SQ_HELPER_PARAMS = "SQParams";
    public static final String SQ_ACTION_UPDATEGAMEADCHANNELINFO = "updateGameADChannelInfo";
    public static final String SQ_ACTION_QUERYGAMECHANNELINFO = "queryGameChannelInfo";

    public static final String TAG = "GameAppManager";

    /**
     * Set by the first getInstance call.
     */
    public static GameAppManager sAppManager;

    /**
     * One-shot flag: the next onPackageInstalled resets it to false and records a last open time
     * of 0 instead of the current time.
     */
    public Boolean mCacheFlag = false;
    /**
     * Set before the worker task starts, so init runs the database load at most once per instance.
     */
    public boolean mInited;

    /**
     * Concurrent map keyed by package name, because gameCheckout fills it on a worker thread while
     * other threads read and update it.
     */
    public final Map<String, GameItem> mGameItems = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so appends from gameCheckout and addGameLaunchSource can run while callers
     * iterate. Neither path checks for an id that is already present.
     */
    public List<String> mGamesLaunchByHybrid = new CopyOnWriteArrayList<>();
    public List<String> mGamesLaunchByBrowser = new CopyOnWriteArrayList<>();

    public Context mContext;
    public GameModelProvider mGameModelProvider;

    /**
     * Registering here means package callbacks can arrive as soon as the singleton exists, before
     * init has loaded anything.
     */
    public GameAppManager() {
        mContext = RuntimeApplicationDelegate.getInstance().getContext();
        CacheStorage.getInstance(mContext).addPackageListener(this);
        mGameModelProvider = (GameModelProvider) ServiceLocator.getInstance().getService(
                "GameModelProvider");
    }

    public static synchronized GameAppManager getInstance() {
        if (sAppManager == null) {
            sAppManager = new GameAppManager();
        }
        return sAppManager;
    }

    /**
     * The id is always persisted, but it joins an in-memory list only for the hybrid or browser
     * source.
     */
    public void addGameLaunchSource(String appId, String sourceId){
        if (LAUNCH_SOURCE_HYBRID.equals(sourceId)){
            mGamesLaunchByHybrid.add(appId);
        } else if (LAUNCH_SOURCE_BROWSER.equals(sourceId)){
            mGamesLaunchByBrowser.add(appId);
        }

        GameLaunchSourceModel.addGameLaunchSource(mContext, appId, sourceId);
    }

    /**
     * Looks in the local map, not the provider. When the id is absent there, nothing is removed,
     * including card data. Card caches are cleared only on devices that support cards.
     */
    public void deleteGameItem(String appId) {
        GameItem game = getGameItemFromSubPkg(appId);
        if (game != null) {
            mGameItems.remove(appId);
            if (DeviceUtils.isCardSupported(mContext)) {
                CardDataManager.getInstance().remove(appId);
                CardCacheManager.getInstance().remove(mContext, appId);
            }
        }
    }

    /**
     * Merges into the existing state rather than replacing it. putAll overwrites matching keys,
     * and the lists are appended to, so a second call would duplicate ids.
     */
    public void gameCheckout() {
        Map<String, GameItem> map = GamesModel.queryAllGamesSync(mContext);
        if (null != map && map.size() != 0) {
            mGameItems.putAll(map);
        }
        List<String> list = GameLaunchSourceModel.queryGameLaunchSource(mContext, LAUNCH_SOURCE_HYBRID);
        if (null != list && list.size() > 0){
            mGamesLaunchByHybrid.addAll(list);
        }
        List<String> browserGames = GameLaunchSourceModel.queryGameLaunchSource(mContext, LAUNCH_SOURCE_BROWSER);
        if (null != browserGames && browserGames.size() > 0){
            mGamesLaunchByBrowser.addAll(browserGames);
        }
    }

    /**
     * Reads from the provider. The install and update handlers use this to find the item to merge
     * into.
     */
    public GameItem getGameItem(String appId) {
        return mGameModelProvider.getGameItem(appId);
    }

    public GameItem getGameItemFromSubPkg(String appId) {
        return mGameItems.get(appId);
    }

    public List<GameItem> getGameItems() {
        return mGameModelProvider.getGameItems();
    }

    /**
     * Returns the live list, so callers see later additions.
     */
    public List<String> getGamesLaunchByBrowser(){
        return mGamesLaunchByBrowser;
    }

    public List<String> getGamesLaunchByHybrid(){
        return mGamesLaunchByHybrid;
    }

    /**
     * Queries storage on each call, so it works for any source id, not only the two kept in
     * memory.
     */
    public List<String> getGamesLaunchBySource(String sourceId){
        return GameLaunchSourceModel.queryGameLaunchSource(mContext, sourceId);
    }

    /**
     * Returns at once. Right after the first call, the map and lists may still be empty.
     */
    public void init() {
        if (mInited) {
            return;
        }
        mInited = true;
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                gameCheckout();
            }
        });
    }

    @Override
    public void onPackageInstalled(String packageName, AppInfo appInfo) {
        Logger.debug(TAG, "onPackageInstalled, appId = " + packageName);
        if (packageName == null) {
            return;
        }
        // 卡片包不处理
        if (PackageUtils.isCardPackage(packageName)) {
            return;
        }
        // The appInfo argument is ignored. The AppInfo comes from CacheStorage, and without a
        // cache entry or info nothing is recorded.
        AppInfo info = null;
        Cache cache = CacheStorage.getInstance(mContext).getCache(packageName);
        if (cache != null) {
            info = cache.getAppInfo();
        }
        if (info == null) {
            return;
        }
        GameItem gameItem = getGameItem(packageName);
        Logger.debug(TAG,"appItem:" + gameItem);
        if (gameItem != null) {
            gameItem.setHasUpdate(false);
            gameItem.update(info, true);
        } else {
            gameItem = GameItem.generateGameItem(info, true);
        }
        if (gameItem != null) {
            // Install time and last open time share one timestamp. For example, after
            // setCacheFlag(true), lastOpenTime becomes 0 and the flag resets, so the next install
            // gets the current time.
            long time = System.currentTimeMillis();
            if (mCacheFlag) {
                mCacheFlag = false;
                gameItem.setLastOpenTime(0);
            } else {
                gameItem.setLastOpenTime(time);
            }
            gameItem.setInstallTime(time);

            // The provider is written before the local database. A JSONException skips both
            // writes. This handler does not touch mGameItems.
            try {
                mGameModelProvider.updateGameItem(packageName, new JSONObject(gameItem.toJson()));
                GamesModel.updateGameItem(mContext, gameItem);
            } catch (JSONException e) {
                Logger.error(TAG, "updateGameItem ", e);
            }
        }

    }

    @Override
    public void onPackageRemoved(String packageName) {
        // 卡片包不处理
        if (PackageUtils.isCardPackage(packageName)) {
            return;
        }
    }

    /**
     * Same path as onPackageInstalled, except that no install or open times are changed.
     */
    @Override
    public void onPackageUpdated(String packageName, AppInfo appInfo) {
        Logger.debug(TAG, "onPackageUpdated, appId = " + packageName + appInfo);
        if (packageName == null) {
            return;
        }
        // 卡片包不处理
        if (PackageUtils.isCardPackage(packageName)) {
            return;
        }
        AppInfo info = null;
        Cache cache = CacheStorage.getInstance(mContext).getCache(packageName);
        if (cache != null) {
            info = cache.getAppInfo();
        }
        if (info == null) {
            return;
        }
        GameItem gameItem = getGameItem(packageName);
        if (null != gameItem) {
            gameItem.setHasUpdate(false);
            gameItem.update(info, true);
        } else {
            gameItem = GameItem.generateGameItem(info, true);
        }
        if (gameItem != null) {
            try {
                mGameModelProvider.updateGameItem(packageName, new JSONObject(gameItem.toJson()));
                GamesModel.updateGameItem(mContext, gameItem);
            } catch (JSONException e) {
                Logger.error(TAG, "updateGameItem ", e);
            }
        }
    }

    /**
     * Reads the stored channel info from GamesModel.
     */
    public String queryGameChannelInfo(String appId){
        return GamesModel.queryGameChannelInfo(mContext, appId);
    }

    public void requestVivoId(String appId, VivoIdCallback cb) {
        mGameModelProvider.requestVivoId(appId, cb);
    }

    /**
     * A null or empty package name is logged and dropped. Otherwise the request goes to
     * GameDistributionManager with the given source.
     */
    public void scheduleInstall(String packageName, Source source) {
        if (TextUtils.isEmpty(packageName)) {
            Logger.error(TAG, "scheduleInstall, appId is null!");
            return;
        }
        GameDistributionManager.getInstance().scheduleInstall(packageName, source, false);
    }

    public void setCacheFlag(Boolean cacheFlag) {
        this.mCacheFlag = cacheFlag;
    }

    public void updateADChannelInfo(String appId, String adInfo){
        // The runtime is updated before the event is sent, so it holds the new value even if
        // dispatch fails.
        GameRuntime.getInstance().setChannelInfo(adInfo);

        EventParams params = new EventParams(GAME_SQ_HELPER);
        params.put(GAME_SQ_HELPER_ACTION, SQ_ACTION_UPDATEGAMEADCHANNELINFO);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", appId);
            jsonObject.put("channelInfo", adInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put(GAME_SQ_HELPER_PARAMS, jsonObject.toString());
        // Falls back to the runtime's activity when no context is held.
        if (null == mContext){
            mContext = GameRuntime.getInstance().getActivity();
        }
        EventDispatcher.dispatch(mContext, params, null);

    }

    /**
     * Updates the local map only. A null item is ignored, and nothing is written to the provider
     * or database.
     */
    public void updateGameItem(final String packageName, GameItem appItem) {
        if (appItem != null) {
            mGameItems.put(packageName, appItem);
        }
    }

    /**
     * Merges into the provider's existing item when there is one. The provider, the local database
     * and the map all receive the merged item. Returns null for a null
     * item or an empty package name. Otherwise it returns the merged item, even when JSON
     * conversion fails.
     */
    public GameItem updateGameItem(GameItem appItem) {
        if (appItem == null) {
            return null;
        }
        String pkg = appItem.getPackageName();
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }

        Logger.debug(TAG, "appItem SubpackageInfo :" + SubpackageInfo.toJson(appItem.getSubpackageInfo()).toString());

        // The provider's existing item absorbs appItem's fields, so that object, not appItem, is
        // the one stored and returned.
        GameItem item = getGameItem(pkg);
        if (item == null) {
            item = appItem;
        } else {
            item.update(appItem);
        }

        try {
            mGameModelProvider.updateGameItem(pkg, new JSONObject(item.toJson()));
            GamesModel.updateGameItem(mContext, item);
            mGameItems.put(pkg, item);
        } catch (JSONException e) {
            Logger.error(TAG, "updateGameItem ", e);
        }
        return item;
    }

    /**
     * Receives the app id together with the id resolved through GameModelProvider.requestVivoId.
     */
    public interface VivoIdCallback {
        void onVivoIdRequested(String appId, String vivoId);
    }
}
