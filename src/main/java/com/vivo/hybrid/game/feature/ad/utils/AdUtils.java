package com.vivo.hybrid.game.feature.ad.utils;

import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.platform.utils.PreferenceUtils;
import com.vivo.mobilead.model.VivoAdError;

import lib.hybrid.game.engine.storage.Storage;

import org.json.JSONException;
import org.json.JSONObject;

/** The ad features' shared helpers: today's date key, the source sent with ad requests, the
 *  time until which screened ad types stay hidden, and an SDK error as the script sees it. */
public final class AdUtils {
    private static final String KEY_ADS_TYPES_SCREENED_TIME = "vivo_game_ads_types_screened_time";

    private AdUtils() {
    }

    public static String getTodayDate() {
        return PreferenceUtils.getTodayDate();
    }

    /** The game's start source as JSON, the ad request's extra params. */
    public static String generateAdSourceString(Source source) {
        return source == null ? null : source.toString();
    }

    public static JSONObject getAdError(VivoAdError error) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("errMsg", error.getErrorMsg());
        json.put("errCode", error.getErrorCode());
        return json;
    }

    public static boolean hasAdsTypesScreenedTimeSaved() {
        return Storage.getMmkv().containsKey(KEY_ADS_TYPES_SCREENED_TIME);
    }

    public static void setAdsTypesScreenedTime(long endTime) {
        Storage.getMmkv().encode(KEY_ADS_TYPES_SCREENED_TIME, endTime);
    }

    /** Screened ad types show again once the saved end time has passed. */
    public static boolean shouldShowAdByAdFeature() {
        return System.currentTimeMillis() >= Storage.getMmkv().decodeLong(KEY_ADS_TYPES_SCREENED_TIME, 0L);
    }
}
