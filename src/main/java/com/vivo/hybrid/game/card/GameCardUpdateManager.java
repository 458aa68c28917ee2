/*
 * Asks a version endpoint whether installed game cards have newer versions and writes the answers
 * back through GameItemSource, which here is always GameCardManager. checkGameUpdateSingle checks
 * one package and reports "0", "1" or "2" to a callback. checkUpdate(from) is a throttled batch
 * check over every item, and onMainApplicationCreate runs it once GameCardManager initialization
 * signals completion. The throttle interval is kept in GameSharedPrefUtils and can be replaced
 * through onUpdateIntervalChanged.
 */
package com.vivo.hybrid.game.card;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;
import com.vivo.hybrid.game.runtime.model.GameItem;
import com.vivo.hybrid.game.runtime.model.UpdateAppItem;
import com.vivo.hybrid.game.utils.GameSharedPrefUtils;

import util.Logger;
import lib.platform.runtime.base.net.ActivityReporter;
import lib.platform.runtime.base.net.ReportSender;
import lib.platform.runtime.base.net.ResponseWrapper;
import lib.shared.game.engine.card.GameItemSource;
import lib.shared.game.engine.card.UpdateAppItemListType;
import lib.shared.game.engine.card.UpdateAppItemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCardUpdateManager {
    public static final String TAG ="GameCardUpdateManager";
    public static final String FROM_MAIN_APPLICATION_CREATE = "onMainApplicationCreate";

    /**
     * Equals 14,400,000 ms, which fits in int arithmetic; the live interval is read from
     * preferences instead.
     */
    public static final long DEFAULT_UPDATE_INTERVAL_SINGLE = 4 * 60 * 60 * 1000;//4 hours
    public static GameCardUpdateManager sGameCardUpdateManager;
    public Context mContext;
    public long mUpdateInterval;
    /**
     * Sent as the "single" parameter only on the one-package request.
     */
    public final static String RPK_UPDATE_SINGLE_TAG = "1";

    public interface UpdateStatusCallback {
        // status 0：已是最新， 1：有最新版本， 2：检查失败
        void onGetUpdateStatus(String status);
    }

    public static final String GAME_HAS_NO_NEW_VERSION = "0";
    public static final String GAME_HAS_NEW_VERSION = "1";
    public static final String GAME_UPDATE_CHECK_FAILED = "2";

    public GameCardUpdateManager(Context context) {
        this.mContext = context.getApplicationContext();
        // The interval is read once here; later changes go through onUpdateIntervalChanged.
        mUpdateInterval = GameSharedPrefUtils.getUpdateInterval(mContext);
    }

    public static synchronized  GameCardUpdateManager getInstance(Context context) {
        if (sGameCardUpdateManager == null) {
            sGameCardUpdateManager = new GameCardUpdateManager(context.getApplicationContext());
        }
        return sGameCardUpdateManager;
    }

    /**
     * Every branch ends in exactly one callback call, either directly or from the request
     * callback, so callback must not be null.
     */
    public void checkGameUpdateSingle(String packageName, final UpdateStatusCallback callback) {
        Logger.debug(TAG, "checkGameUpdateSingle  packageName = " + packageName);
        if(TextUtils.isEmpty(packageName)) {
           callback.onGetUpdateStatus(GAME_UPDATE_CHECK_FAILED);
           return;
        }
        final GameItemSource itemSource;
        // Only game card packages have an item source; any other package reports a failed check.
        boolean isGameCard = GameCardUtils.isGameCard(packageName);
        if(isGameCard) {
            itemSource = GameCardManager.getInstance();
        }else{
            itemSource = null;
        }
        if(itemSource == null) {
            callback.onGetUpdateStatus(GAME_UPDATE_CHECK_FAILED);
            return;
        }
        GameItem gameItem = itemSource.getAppItem(GameCardUtils.getRealPackageName(packageName));
        if(gameItem != null) {
            Logger.info(TAG, "checkGameUpdateSingle " + gameItem + " isGame " + gameItem.isGame());
        }
        if (gameItem != null && gameItem.isGame()) {
            final ReportSender sender = new ActivityReporter(mContext);
            Logger.info(TAG, "checkGameUpdateSingle isInstalled " + gameItem.isInstalled() + " isGame " + !gameItem.hasUpdate());
            // A request is built only for an installed item with no pending update or with a new
            // package name set. An installed item already marked as updatable with no new name
            // gets "0" without a request. The body reads package|version|id, for example
            // "pkg|3|42".
            final StringBuilder rpkInfo = (gameItem.isInstalled() && (!gameItem.hasUpdate() || !TextUtils.isEmpty(gameItem.getNewPackageName()))) ? new StringBuilder() : null;
            if (null != rpkInfo) {
                rpkInfo.append(gameItem.getPackageName()).append("|");
                rpkInfo.append(gameItem.getVersion()).append("|");
                rpkInfo.append(gameItem.getId());
            }

            String rpkInfoStr = rpkInfo !=null ? rpkInfo.toString() : null;
            Logger.info(TAG, "checkGameCardUpdateSingle rpkInfo " + rpkInfoStr);
            if(!TextUtils.isEmpty(rpkInfoStr)) {
                Map<String, String> params = new HashMap<>();
                params.put("rpkInfos", rpkInfoStr);
                params.put("single", RPK_UPDATE_SINGLE_TAG);
                sender.send("https://appengine.example/interfaces/rpk/versions", params, new UpdateAppItemType(), new ReportSender.Callback<UpdateAppItem>() {
                    @Override
                    public void onSuccess(ResponseWrapper<UpdateAppItem> response) {
                        UpdateAppItem data = response.getData();
                        if (data != null) {
                            Logger.info(TAG, "checkGameUpdateSingle data " + data.toJson().toString());
                            if (TextUtils.isEmpty(data.newPackageName)) {
                                if (TextUtils.isEmpty(data.packageName)) {
                                    itemSource.updateAppItem(data.pkgForFloatButton, data);
                                    callback.onGetUpdateStatus(GAME_HAS_NO_NEW_VERSION);
                                } else {
                                    itemSource.updateAppItem(data.packageName, true);
                                    callback.onGetUpdateStatus(GAME_HAS_NEW_VERSION);
                                }
                            } else {
                                itemSource.updateAppItem(data);
                                callback.onGetUpdateStatus(GAME_HAS_NO_NEW_VERSION);
                            }
                        } else {
                            callback.onGetUpdateStatus(GAME_UPDATE_CHECK_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(ResponseWrapper<UpdateAppItem> response) {
                        callback.onGetUpdateStatus(GAME_UPDATE_CHECK_FAILED );
                    }
                }, 1);
            } else {
                callback.onGetUpdateStatus(GAME_HAS_NO_NEW_VERSION );
            }
        } else {
            callback.onGetUpdateStatus(GAME_UPDATE_CHECK_FAILED );
        }
    }
    /**
     * Skips when the last check is less than the interval ago. For example, with an interval of
     * 14,400,000 ms, a last check at 1,000,000 and the current time at 5,000,000, the delta is
     * 4,000,000 and the call returns. A negative delta, from the clock moving back, does not
     * throttle.
     */
    public void checkUpdate(String from) {
        long lastUpdateCheckTime = GameSharedPrefUtils.getLastUpdateCheckTime(mContext);
        long current = System.currentTimeMillis();
        long deltaTime = current - lastUpdateCheckTime;
        if (deltaTime >= 0 && deltaTime < mUpdateInterval) {
            Logger.debug(TAG, "checkUpdate return, from = " + from + ", deltaTime = " + deltaTime
                    + ", mUpdateInterval = " + mUpdateInterval);
            return;
        }
        Logger.debug(TAG, "checkUpdate, from = " + from + ", deltaTime = " + deltaTime
                + ", mUpdateInterval = " + mUpdateInterval);
        // The time is saved before the request is sent, so a failed request still holds off the
        // next check for a full interval.
        GameSharedPrefUtils.saveLastUpdateCheckTime(mContext, current);
        checkUpdate(GameCardManager.getInstance());
    }

    public void onMainApplicationCreate() {
        // If GameCardManager was already initialized, this listener is never called and no check
        // starts from here.
        GameCardManager.getInstance().init(new GameCardManager.InitializedListener() {
            @Override
            public void initialized() {
                checkUpdate(FROM_MAIN_APPLICATION_CREATE);
            }
        });
    }

    public void onUpdateIntervalChanged(long interval) {
        // Zero or negative values are ignored, so the previous interval stays in force.
        if (interval > 0) {
            mUpdateInterval = interval;
            GameSharedPrefUtils.saveUpdateInterval(mContext, mUpdateInterval);
        }
    }

    /**
     * Builds a comma-separated list of package|version|id entries, such as "a|1|10,b|2|20", using
     * the same eligibility rule as the single check. When no item qualifies the string is empty
     * and no request is sent.
     */
    private void checkUpdate(final GameItemSource itemSource) {
        Logger.info(TAG, "checkUpdate --");
        StringBuilder rpkInfos = null;
        List<GameItem> appItems = itemSource.getAppItems();
        if (appItems != null) {
            Logger.info(TAG, "checkUpdate-- appItems size:" + appItems.size() + ", " + appItems.toString());
            rpkInfos = new StringBuilder();
            for (int i = 0, size = appItems.size(); i < size; i++) {
                GameItem item = appItems.get(i);
                if (item != null && item.isInstalled() && (!item.hasUpdate() || !TextUtils.isEmpty(item.getNewPackageName()))) {
                    if (rpkInfos.length() > 0) {
                        rpkInfos.append(",");
                    }
                    rpkInfos.append(item.getPackageName()).append("|");
                    rpkInfos.append(item.getVersion()).append("|");
                    rpkInfos.append(item.getId());
                }
            }
        }

        String infos = (rpkInfos == null ? null : rpkInfos.toString());

        if (!TextUtils.isEmpty(infos)) {
            Map<String, String> params = new HashMap<>();
            params.put("rpkInfos", infos);
            ReportSender sender = new ActivityReporter(mContext);
            sender.send("https://appengine.example/interfaces/rpk/versions", params, new UpdateAppItemListType(), new ReportSender.Callback<ArrayList<UpdateAppItem>>() {
                @Override
                public void onSuccess(ResponseWrapper<ArrayList<UpdateAppItem>> response) {
                    ArrayList<UpdateAppItem> data = response.getData();
                    if (data != null && !data.isEmpty()) {
                        for (UpdateAppItem item : data) {
                            if(item == null) {
                                continue;
                            }
                            // Items without a new package name are only flagged as updatable; the
                            // others are updated in place from the reply, keyed by their package
                            // name. Failures are ignored, and the next attempt waits for the
                            // interval.
                            if(TextUtils.isEmpty(item.newPackageName)) {
                                itemSource.updateAppItem(item.packageName, true);
                            }else{
                                itemSource.updateAppItem(item);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(ResponseWrapper<ArrayList<UpdateAppItem>> response) {
                }
            }, 1);
        } else {
            Logger.debug(TAG, "have no apps, do not need to check update");
        }
    }

}
