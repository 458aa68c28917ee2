/*
 * Tracks how long a given set of apps spends in the foreground after this object is created.
 * initAppUsage records each package's aggregated foreground time as a baseline in
 * packageUsageCache. getUsageInfo later queries again and reports the growth since that baseline,
 * in seconds, as a JSON array. Both use queryUsageStats, which always aggregates from the fixed
 * startTime up to the current moment. initAppUsage must therefore run before getUsageInfo, or
 * every use_time comes out 0.
 */
package app.bridge;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;
import app.pointmanager.PointManager;

/**
 * APP统计
 * **/
public class AppUsageRecord {
    private final String TAG = "AppUsageRecord";

    /**
     * Start of every usage query window, fixed when the instance is constructed, so each later
     * query covers a longer span.
     */
    public final long startTime = System.currentTimeMillis();
    /**
     * Baseline foreground time in milliseconds per package name; set to 0 for packages that had no
     * usage record when the baseline was taken.
     */
    public final Map<String, Long> packageUsageCache = new HashMap<>();
    /**
     * Deduplicated package names collected by initAppUsage.
     */
    public final List<String> packageList = new ArrayList<>();

    /**
     * 获取app对应的使用时长统计信息
     * **/
    public String getUsageInfo(JSONArray applist) throws JSONException {
        // A null array yields an empty string, not an empty JSON array.
        if (applist == null) {
            return "";
        }
        Logger.debug(TAG, "getUsageInfo: " + applist);
        Map<String, UsageStats> usageStats = queryUsageStats();
        JSONArray listJson = new JSONArray();
        for (int tempRecord = 0; tempRecord < applist.length(); tempRecord++) {
            String appName = applist.getString(tempRecord);
            JSONObject object = new JSONObject();
            // Stays 0 when the package has no stats in this query or no baseline in the cache.
            long useTimeDt = 0;
            UsageStats targetUsageStats = usageStats.get(appName);
            Logger.debug(TAG, "get UsageInfo form api:" + appName + ", time = " + targetUsageStats);
            if (targetUsageStats != null) {
                Long temp = packageUsageCache.get(appName);
                Logger.debug(TAG, "get UsageInfo cache:" + appName + ", time = " + temp);
                if (temp != null) {
                    // Integer division drops the remainder. Example: baseline 120000 ms and
                    // current total 185500 ms give (185500 - 120000) / 1000 = 65 seconds. With a 0
                    // baseline, the whole aggregated time counts.
                    useTimeDt = (targetUsageStats.getTotalTimeInForeground() - temp) / 1000;
                }
            }
            object.put("package_name", appName);
            object.put("use_time", useTimeDt);
            listJson.put(object);
        }
        return listJson.toString();
    }

    /**
     * 读取JSON数组中每项的package_name并保存到列表
     *
     * @param json JSONArray [{"package_name":"a"},{"package_name":"b"}]
     */
    public final void setPackageList(JSONArray json, List<String> saveList) {
        if (json == null) {
            return;
        }
        if (saveList == null) {
            saveList = new ArrayList<>();
        }
        // A JSONException, such as from an element that is not an object, ends the loop; names
        // added before it stay in the list.
        try {
            for (int i = 0; i < json.length(); i++) {
                JSONObject object = json.getJSONObject(i);
                if (object != null) {
                    String packageName = object.optString("package_name");
                    // Skips empty or missing names and names already present, so repeated calls
                    // add no duplicates.
                    if (!TextUtils.isEmpty(packageName) && !saveList.contains(packageName)) {
                        Logger.debug(TAG, "save package to cache: " + packageName);
                        saveList.add(packageName);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.warn(TAG, "setPackageList error " + json);
        }
    }

    /**
     * 查询从startTime至今的APP使用情况
     **/
    public Map<String, UsageStats> queryUsageStats() {
        // Starts as an empty map so that any failure, such as an unavailable context or service,
        // returns an empty map instead of null.
        Map<String, UsageStats> usageStatsMap = new ArrayMap<String, UsageStats>();
        Object usageStatsManager = null;
        try {
            usageStatsManager =
                PointManager.getInstance().getAppContext().getSystemService(Context.USAGE_STATS_SERVICE);
            DateFormat sdf = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss", Locale.getDefault());
            long endTime = System.currentTimeMillis();
            Log.d(TAG, "beginTime=" + sdf.format(new Date(startTime)) + " ,endTime=" + sdf.format(new Date(endTime)));
            // Returns one aggregated entry per package name for the whole window.
            usageStatsMap = ((UsageStatsManager)usageStatsManager).queryAndAggregateUsageStats(startTime, endTime);
        } catch (Exception e) {
            Logger.error(TAG, "queryUsageStats error", e);
        }
        return usageStatsMap;
    }

    /**
     * Collects names from objects holding package_name, then snapshots each package's current
     * foreground total as its baseline.
     */
    public void initAppUsage(JSONArray appNames) {
        Logger.info(TAG, "initAppUsage： " + appNames);
        setPackageList(appNames, packageList);
        Map<String, UsageStats> map = queryUsageStats();
        for (String appName : packageList) {
            // Packages with no stats since startTime get a 0 baseline, so later deltas count their
            // full foreground time.
            if (!map.containsKey(appName)) {
                packageUsageCache.put(appName, 0L);
                Logger.debug(TAG, "not app history:" + appName);
                continue;
            }
            UsageStats targetUsageStats = map.get(appName);
            if (targetUsageStats != null) {
                Logger.info(TAG, "has app history:" + appName + ", time = " + targetUsageStats.getTotalTimeInForeground());
                // An existing baseline is kept, so calling this again does not restart the
                // measurement for a package that had stats.
                if (!packageUsageCache.containsKey(appName)) {
                    Logger.info(TAG, "save to cache:" + appName + ", time = " + targetUsageStats.getTotalTimeInForeground());
                    packageUsageCache.put(appName, targetUsageStats.getTotalTimeInForeground());
                }
            } else {
                Logger.warn(TAG, "queryUsageStats error, targetUsageStats is null. " + appName);
                packageUsageCache.put(appName, 0L);
            }
        }
        Logger.info(TAG, "mAppInitTimeCache size： " + packageUsageCache.size());
    }
}
