/*
 * Holds the ad-limiting settings for the game runtime: a set of blocked ad types, a map of integer
 * limits read from Config with fallback defaults, and the screened-ads day count and types. It is
 * a lazily created singleton whose constructor runs init(), which builds the block set and reads
 * every limit once. loadAdBlockState() asks the server which ad types to block for the current
 * launch source and game package, and passes any returned array to setAdTypesArray().
 * isAdNeedBlock() then rebuilds the block set from that array. If no array has arrived, all four
 * types are blocked only when a live activity runs as a game card.
 */
package com.vivo.hybrid.game.feature.ad.config;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import util.Logger;
import lib.platform.runtime.base.net.ReportSender;
import lib.platform.runtime.base.net.ResponseParser;
import lib.platform.runtime.base.net.ActivityReporter;
import vendor.hybrid.platform.core.config.Config;
import com.vivo.minigamecenter.core.util.ActivityUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigManager {
    public static final String TAG = "AdConfigManager";
    public static AdConfigManager sInstance = null;

    public static final String KEY_SOURCE_TYPE = "sourceType";
    public static final String KEY_SOURCE_PKG = "sourcePkg";

    public static final String URL_AD_CONFIG = "https://quickgame.example/api/quickgame/blockAd";

    public static final int AD_BLOCK_TYPE_INSERT = 1;
    public static final int AD_BLOCK_TYPE_BANNER = 2;
    public static final int AD_BLOCK_TYPE_VIDEO = 3;
    public static final int AD_BLOCK_TYPE_NATIVE = 4;

    public static final int AD_SCENE_MINI_GAME = 6000;
    
    /**
     * Filled by init() with one entry per KEY_* limit constant, taking the Config value or the
     * matching DEFAULT_*; read through getAdBlockConfigs().
     */
    public ConcurrentHashMap<String, Integer> mAdBlockConfigs = new ConcurrentHashMap<String, Integer>();

    public static final String KEY_INSERT_AD_FIRST_TIME = "InterstitialAdFirsttime";

    public static final String KEY_INSERT_AD_INTERVAL = "InterstitialAdtimeFrequency";

    public static final String KEY_INSERT_AD_LIMIT_TIMES = "InterstitialAdtimes";

    public static final String KEY_BANNER_AD_LIMIT_TIMES = "BannerAdtimes";

    public static final String KEY_REWARDED_AD_COMPENSATE_LIMIT_TIMES = "RewardedAdCompensatetimes";

    public static final String KEY_BANNER_AD_USER_CLOSE_LIMIT_TIMES = "BannerAdUserCloseLimitTimes";

    public static final String KEY_INSERT_AD_USER_CLOSE_LIMIT_TIMES = "InterstitialAdUserCloseLimitTimes";

    public static final int DEFAULT_INSERT_AD_LIMIT_TIMES = 10;

    public static final int DEFAULT_INSERT_AD_FIRST_TIME = 120;
    public static final int DEFAULT_INSERT_AD_INTERVAL = 15;
    public static final int DEFAULT_BANNER_AD_LIMIT_TIMES = 20;
    public static final int DEFAULT_REWARDED_AD_COMPENSATE_LIMIT_TIMES = 3;
    public static final int DEFAULT_BANNER_AD_USER_CLOSE_LIMIT_TIMES = 3;
    public static final int DEFAULT_INSERT_AD_USER_CLOSE_LIMIT_TIMES = 3;

    /**
     * Holds AD_BLOCK_TYPE_* values; an empty set means "not computed yet", so isAdNeedBlock()
     * recomputes it on any call that finds it empty, including every call while the computed
     * result is itself empty.
     */
    public HashSet<Integer> mNewAdBlockTypes = new HashSet<Integer>();
    /**
     * Stays null until a server response supplies adTypes, which keeps getBlockConfig() on its
     * game-card fallback path.
     */
    public JSONArray mAdTypesArray = null;

    public static final int DEFAULT_SCREENED_ADS_DAYS = 1;

    public int mScreenedAdsDays;
    
    public String mScreenedAdsTypes;

    /**
     * The first call builds the instance and runs init(), so GameRuntime and Config are queried at
     * that moment; later calls reuse the same object.
     */
    public static synchronized AdConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdConfigManager();
        }
        return sInstance;
    }

    public AdConfigManager() {
        init();
    }

    private void init() {
        getBlockConfig();
        Activity activity = GameRuntime.getInstance().getActivity();

            int insertAdFirstTime = Config.getInstance().getInt(KEY_INSERT_AD_FIRST_TIME,
                    DEFAULT_INSERT_AD_FIRST_TIME);
            mAdBlockConfigs.put(KEY_INSERT_AD_FIRST_TIME, insertAdFirstTime );
            int insertAdInterval = Config.getInstance().getInt(KEY_INSERT_AD_INTERVAL,
                    DEFAULT_INSERT_AD_INTERVAL);
            mAdBlockConfigs.put(KEY_INSERT_AD_INTERVAL, insertAdInterval);
            int insertAdLimitTimes = Config.getInstance().getInt(KEY_INSERT_AD_LIMIT_TIMES,
                    DEFAULT_INSERT_AD_LIMIT_TIMES);
            mAdBlockConfigs.put(KEY_INSERT_AD_LIMIT_TIMES, insertAdLimitTimes);

            int bannerAdLimittimes = Config.getInstance().getInt(KEY_BANNER_AD_LIMIT_TIMES,
                    DEFAULT_BANNER_AD_LIMIT_TIMES);
            mAdBlockConfigs.put(KEY_BANNER_AD_LIMIT_TIMES, bannerAdLimittimes);

            int rewardedAdCompensateTimes = Config.getInstance().getInt(KEY_REWARDED_AD_COMPENSATE_LIMIT_TIMES,
                    DEFAULT_REWARDED_AD_COMPENSATE_LIMIT_TIMES);
            mAdBlockConfigs.put(KEY_REWARDED_AD_COMPENSATE_LIMIT_TIMES, rewardedAdCompensateTimes);
            int bannerAdUserCloseLimitTimes = Config.getInstance().getInt(KEY_BANNER_AD_USER_CLOSE_LIMIT_TIMES,
                    DEFAULT_BANNER_AD_USER_CLOSE_LIMIT_TIMES);
            mAdBlockConfigs.put(KEY_BANNER_AD_USER_CLOSE_LIMIT_TIMES, bannerAdUserCloseLimitTimes);
            int insertAdUserCloseLimitTimes = Config.getInstance().getInt(KEY_INSERT_AD_USER_CLOSE_LIMIT_TIMES,
                    DEFAULT_INSERT_AD_USER_CLOSE_LIMIT_TIMES);
            mAdBlockConfigs.put(KEY_INSERT_AD_USER_CLOSE_LIMIT_TIMES, insertAdUserCloseLimitTimes);

            // Negative values fall back to DEFAULT_SCREENED_ADS_DAYS, while zero is kept: a Config
            // value of -3 becomes 1, and 0 stays 0.
            mScreenedAdsDays = Config.getInstance().getInt("screenedAdsDays",
                DEFAULT_SCREENED_ADS_DAYS);
            if (mScreenedAdsDays < 0) {
                mScreenedAdsDays = DEFAULT_SCREENED_ADS_DAYS;
            }
            mScreenedAdsTypes = Config.getInstance().getString("screenedAdsTypes");
    }

    private JSONArray getAdTypesArray() {
        return mAdTypesArray;
    }

    /**
     * Rebuilds the block set from scratch; entries added before a JSONException are kept, so an
     * array [1,"x",3] stops at "x" and leaves the set as {1}.
     */
    private void getBlockConfig() {
        mNewAdBlockTypes.clear();
        JSONArray adTypesArray = getAdTypesArray();
        if (adTypesArray != null) {
            try {
                for (int i = 0; i < adTypesArray.length(); i++) {
                    mNewAdBlockTypes.add(adTypesArray.getInt(i));
                }
            } catch (JSONException e) {
                Logger.error(TAG, "parse ad block config error: ", e);
            }
        } else {

            // Fallback with no server array: all four types are blocked only for a live activity
            // running as a game card; otherwise the set stays empty and nothing is blocked.
            if (ActivityUtils.INSTANCE.isActivityAlive(GameRuntime.getInstance().getActivity())
                    && GameRuntime.getInstance().isGameCard()) {
                mNewAdBlockTypes.add(AD_BLOCK_TYPE_INSERT);
                mNewAdBlockTypes.add(AD_BLOCK_TYPE_BANNER);
                mNewAdBlockTypes.add(AD_BLOCK_TYPE_VIDEO);
                mNewAdBlockTypes.add(AD_BLOCK_TYPE_NATIVE);
            }
        }
    }

    /**
     * Returns silently, without a request, if the activity, start source or app info is missing,
     * or if any of the three request values is empty; the null checks come first so the getters
     * are never called on null.
     */
    public static void loadAdBlockState() {
        Activity activity = GameRuntime.getInstance().getActivity();
        Source source = GameRuntime.getInstance().getStartSource();
        AppInfo appInfo = GameRuntime.getInstance().getAppInfo();
        if (source == null) {
            return;
        }
        if (appInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(source.getPackageName())) {
            return;
        }
        if (TextUtils.isEmpty(source.getType())) {
            return;
        }
        if (TextUtils.isEmpty(appInfo.getPackage())) {
            return;
        }

        ReportSender reportSender = new ActivityReporter<>(activity);

        Map<String, String> params = new HashMap<>();
        params.put(KEY_SOURCE_TYPE, source.getType());
        params.put(KEY_SOURCE_PKG, source.getPackageName());
        params.put("pkgName", appInfo.getPackage());

        reportSender.send(URL_AD_CONFIG, params, new ResponseParser<Void>() {
            @Override
            public Void parse(JSONObject response) throws JSONException {
                // If "data" is missing or not an object, getJSONObject throws JSONException out of
                // parse and the block state is left unchanged.
                JSONObject jsonData = response.getJSONObject("data");
                if (jsonData.has("adTypes")) {
                    JSONArray adTypesArray = jsonData.getJSONArray("adTypes");
                    if (adTypesArray != null) {
                        // Stores the array and empties the block set, which isAdNeedBlock()
                        // then rebuilds from it.
                        AdConfigManager.getInstance().setAdTypesArray(adTypesArray);
                    }
                }
                return null;
            }
        }, null, 0);
    }

    /**
     * Clearing the set rather than rebuilding it here defers parsing to the next isAdNeedBlock()
     * call.
     */
    public void setAdTypesArray(JSONArray adTypesArray) {
        mAdTypesArray = adTypesArray;
        mNewAdBlockTypes.clear();
    }

    /**
     * Because init() stores every KEY_* constant, the caller's default only applies to other keys:
     * getAdBlockConfigs("BannerAdtimes", 5) returns the configured value or 20, never 5.
     */
    public int getAdBlockConfigs(String key,int defaultTimes) {
        return mAdBlockConfigs.get(key)!= null ? (int)mAdBlockConfigs.get(key) : defaultTimes;
    }

    /**
     * After the server returns [2], setAdTypesArray clears the set; isAdNeedBlock(2) then rebuilds
     * it to {2} and returns true, and isAdNeedBlock(1) returns false.
     */
    public boolean isAdNeedBlock(int adType) {
        if (mNewAdBlockTypes.isEmpty()) {
            getBlockConfig();
        }
        return mNewAdBlockTypes.contains(adType);
    }

    /**
     * Never negative once init() has run, since negative Config values are replaced by the
     * default.
     */
    public int getScreenedAdsDays() {
        return mScreenedAdsDays;
    }
    
    public String getScreenedAdsTypes() {
        return mScreenedAdsTypes;
    }

}
