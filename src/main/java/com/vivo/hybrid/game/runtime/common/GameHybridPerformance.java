/*
 * Collects timing figures for one game launch and merges them into a JSON string kept per package
 * in PerformanceStore. The figures are detail request, download, install, first render, black
 * screen and total launch time. Callers set each stage's start and end fields. The save methods
 * divide the difference by TIME_UNIT and discard results outside the range from 0 to TIME_LIMIT.
 * They only amend an existing record: each reads the stored JSON for game_pkg and returns when it
 * is empty, so a record such as the one written from toJson by
 * GameHybridPerformanceManager.addStatistics must exist first. getRenderEndParamMap reads the
 * merged record back as a string map.
 */
package com.vivo.hybrid.game.runtime.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import util.Logger;
import lib.hybrid.core.game.stats.PerformanceStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快应用使用参数采集类
 */
public class GameHybridPerformance {

    public static final String TAG = "GameHybridPerformance";

    /**
     * Dividing a nanosecond difference such as one from System.nanoTime by this gives
     * milliseconds, e.g. 2,500,000,000 becomes 2,500.
     */
    public static final long TIME_UNIT = 1000000;          //单位 毫秒 1e6

    /**
     * Limit in milliseconds (120,000). The save methods reject durations at or beyond it, while
     * getRenderEndParamMap accepts a launch time up to and including it.
     */
    public static final long TIME_LIMIT = 120*1000;          //最大时间 120s

    //统计参数Key值
    public final static String PARAM_LAUNCHER_TIME = "total_time";               //启动总时间
    public final static String PARAM_RPK_DETAIL_REQ_TIME = "detail_time";        //获取Game详情时间
    public final static String PARAM_RPK_DOWNLOAD_TIME = "dl_time";              //包下载总时间
    public final static String PARAM_RPK_INSTALL_TIME = "unzip_time";            //包安装总时间
    public final static String PARAM_RPK_RENDER_TIME = "render_time";            //页面渲染首帧时间
    public final static String PARAM_RPK_BLACK_TIME = "black_time";             //黑屏时间
    public final static String PARAM_RPK_SIZE = "rpk_size";                      //包大小
    /**
     * Holds the raw start timestamp that saveRenderAndLaunchTime reads back. getRenderEndParamMap
     * strips it before returning.
     */
    public final static String PARAM_RPK_LAUNCHER_START_TIME = "launcher_start_time";      //启动开始时间
    public final static String PARAM_RPK_LAUNCHER_END_TIME = "launcher_end_time";          //启动结束时间
    public final static String PARAM_GAME_PACKAGE = "package";                   //GamePackage
    /**
     * toJson writes the string "1" or "0" under this key, and updateRepeatFlag overwrites it with
     * the number 2.
     */
    public final static String PARAM_IS_FIRST_LAUNCH = "is_first";           //GamePackage是否第一次启动
    public final static String PARAM_SOURCE_PACKAGE = "source_pkg";
    public final static String PARAM_SOURCE_TYPE = "source_type";

    public long fsLauncherTimeStart;            //启动开始时间
    public long fsLauncherTimeEnd;              //启动结束时间
    public long fsLauncherCostTime;             //启动总时间

    public long fsRPKDetailReqStart;            //请求详情开始时间
    public long fsRPKDetailReqEnd;              //请求详情结束时间
    public long fsRPKDetailReqTime;             //请求详情时间耗时=fsRPKDetailReqEnd-fsRPKDetailReqStart;

    public long fsRPKDownloadTimeStart;         //下载开始时间
    public long fsRPKDownloadTimeEnd;           //下载结束时间
    public long fsRPKDownloadTime;              //下载耗时=fsRPKDownloadTimeEnd-fsRPKDownloadTimeStart

    public long fsRPKInstallTimeStart;          //安装开始时间
    public long fsRPKInstallTimeEnd;            //安装结束时间
    public long fsRPKInstallTime;               //安装耗时=fsRPKInstallTimeEnd-fsRPKInstallTimeStart;

    public long  fsRPKRenderTime;               //渲染耗时
    public long  fsRPKBlackTime;               //黑屏耗时

    public long  fsRPKSize = 0;                 //RPK包大小

    public boolean isFirstLaunch = false;       //game是否第一次启动

    public String game_pkg = "";     //游戏包名

    public String  source_type = "";

    public String  source_pkg = "";

    /**
     * Lazily created shared instance returned by getInstance. It is separate from the per-package
     * instances the manager creates with new.
     */
    public static GameHybridPerformance mhybridPerformance;


    /*
     * @Singleton
     */
    public static GameHybridPerformance getInstance() {
        if (mhybridPerformance != null) {
            return mhybridPerformance;
        }
        mhybridPerformance = new GameHybridPerformance();
        return mhybridPerformance;
    }


    //获取已缓存的统计数据
    public HashMap<String, String> getRenderEndParamMap() {

        // Returns the stored record as a map only when one exists and fsLauncherCostTime, which
        // saveRenderAndLaunchTime computes, is above 0 and at most TIME_LIMIT. Otherwise, or when
        // fastjson yields null, it returns null.
        String mPerformanceJson = PerformanceStore.getInstance().getPerformanceJson(game_pkg);
        //已统计完成并合法的数据直接返回
        if (!TextUtils.isEmpty(mPerformanceJson) && (fsLauncherCostTime > 0) && (fsLauncherCostTime <= TIME_LIMIT) ) {

            HashMap<String, String> map = JSON.parseObject(mPerformanceJson, new TypeReference<HashMap<String, String>>() {});

            if (map == null) {
                return null;
            }

            //移除启动开始时间字段
            map.remove(PARAM_RPK_LAUNCHER_START_TIME);
            Logger.debug(TAG, map.toString());
            return map;
        }

        return null;
    }


    /**
     * Example: a start of 1,000,000,000 and an end of 1,350,000,000 give 350 ms. A zero, negative
     * or 120,000+ ms result stays in the field but is not written to the store.
     */
    public void saveDetailTime() {
        //详情请求耗时
        fsRPKDetailReqTime = (fsRPKDetailReqEnd - fsRPKDetailReqStart) / TIME_UNIT;
        if (fsRPKDetailReqTime <= 0 || fsRPKDetailReqTime >= TIME_LIMIT) {
            return;
        }
        String mPerformanceJson = PerformanceStore.getInstance().getPerformanceJson(game_pkg);

        if (TextUtils.isEmpty(mPerformanceJson)) {
            return;
        }
        try {
            JSONObject performanceJson = new JSONObject(mPerformanceJson);
            performanceJson.put(PARAM_RPK_DETAIL_REQ_TIME, fsRPKDetailReqTime);

            PerformanceStore.getInstance().savePerformanceJson(game_pkg, performanceJson.toString());
        } catch (JSONException e) {
            Logger.error(TAG, "saveDetailTime fail!");
        }
    }


    /**
     * Follows the same flow as saveDetailTime but also writes fsRPKSize, so the size is stored
     * only when the download time passes the range check.
     */
    public void saveDownloadTime() {
        //下载耗时

        fsRPKDownloadTime = (fsRPKDownloadTimeEnd - fsRPKDownloadTimeStart) / TIME_UNIT;
        if (fsRPKDownloadTime <= 0 || fsRPKDownloadTime >= TIME_LIMIT) {
            return;
        }
        String mPerformanceJson = PerformanceStore.getInstance().getPerformanceJson(game_pkg);
        if (TextUtils.isEmpty(mPerformanceJson)) {
            return;
        }
        try {
            JSONObject performanceJson = new JSONObject(mPerformanceJson);
            performanceJson.put(PARAM_RPK_DOWNLOAD_TIME, fsRPKDownloadTime);
            performanceJson.put(PARAM_RPK_SIZE, fsRPKSize);
            PerformanceStore.getInstance().savePerformanceJson(game_pkg, performanceJson.toString());
        } catch (JSONException e) {
            Logger.error(TAG, "saveDownloadTime fail!");
        }
    }


    /**
     * Follows the same flow for the install stage and writes only the unzip_time key.
     */
    public void saveInstallTime() {
        //安装耗时

        fsRPKInstallTime = (fsRPKInstallTimeEnd - fsRPKInstallTimeStart) / TIME_UNIT;
        if (fsRPKInstallTime <= 0 || fsRPKInstallTime >= TIME_LIMIT) {
            return;
        }
        String mPerformanceJson = PerformanceStore.getInstance().getPerformanceJson(game_pkg);
        if (TextUtils.isEmpty(mPerformanceJson)) {
            return;
        }
        try {
            JSONObject performanceJson = new JSONObject(mPerformanceJson);
            performanceJson.put(PARAM_RPK_INSTALL_TIME, fsRPKInstallTime);

            PerformanceStore.getInstance().savePerformanceJson(game_pkg, performanceJson.toString());
        } catch (JSONException e) {
            Logger.error(TAG, "saveInstallTime fail!");
        }
    }


    /**
     * fsRPKRenderTime is range-checked as given, without dividing by TIME_UNIT. Total launch time
     * is measured from the launcher_start_time in the stored record, not from fsLauncherTimeStart.
     * launcher_end_time must come from the same clock as that stored value.
     */
    public void saveRenderAndLaunchTime(long launcher_end_time) {

        if (fsRPKRenderTime <= 0 || fsRPKRenderTime >= TIME_LIMIT) {
            return;
        }

        String mPerformanceJson = PerformanceStore.getInstance().getPerformanceJson(game_pkg);

        if (TextUtils.isEmpty(mPerformanceJson)) {
            return;
        }
        try {
            JSONObject performanceJson = new JSONObject(mPerformanceJson);
            performanceJson.put(PARAM_RPK_RENDER_TIME, fsRPKRenderTime);

            // getLong throws JSONException when the key is absent, so the catch runs and nothing
            // is saved.
            long launcher_start_time = performanceJson.getLong(PARAM_RPK_LAUNCHER_START_TIME);

            // Example: a start of 5,000,000,000 and an end of 6,800,000,000 give 1,800 ms. An
            // out-of-range result returns before any write, so render and black-screen time are
            // not saved either. fsLauncherCostTime still keeps the rejected value.
            fsLauncherCostTime = (launcher_end_time - launcher_start_time) / TIME_UNIT;
            if (fsLauncherCostTime <= 0 || fsLauncherCostTime >= TIME_LIMIT) {
                return;
            }

            performanceJson.put(PARAM_LAUNCHER_TIME, fsLauncherCostTime);

            // Black-screen time is written without its own range check.
            performanceJson.put(PARAM_RPK_BLACK_TIME, fsRPKBlackTime);
            PerformanceStore.getInstance().savePerformanceJson(game_pkg, performanceJson.toString());
        } catch (JSONException e) {
            Logger.error(TAG, "saveRenderTime fail!");
        }
    }




    /**
     * Serializes the current field values as the initial record. isFirstLaunch becomes "1" or "0",
     * and the raw start timestamp goes under launcher_start_time so later saves can compute total
     * launch time. Returns null on JSONException.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(PARAM_GAME_PACKAGE, game_pkg);
            jsonObject.put(PARAM_IS_FIRST_LAUNCH, isFirstLaunch ? "1" : "0");
            jsonObject.put(PARAM_SOURCE_PACKAGE,source_pkg);
            jsonObject.put(PARAM_SOURCE_TYPE,source_type);
            jsonObject.put(PARAM_RPK_SIZE, fsRPKSize);
            jsonObject.put(PARAM_LAUNCHER_TIME, fsLauncherCostTime);
            jsonObject.put(PARAM_RPK_DETAIL_REQ_TIME, fsRPKDetailReqTime);
            jsonObject.put(PARAM_RPK_DOWNLOAD_TIME, fsRPKDownloadTime);
            jsonObject.put(PARAM_RPK_INSTALL_TIME, fsRPKInstallTime);
            jsonObject.put(PARAM_RPK_RENDER_TIME, fsRPKRenderTime);
            jsonObject.put(PARAM_RPK_BLACK_TIME, fsRPKBlackTime);
            jsonObject.put(PARAM_RPK_LAUNCHER_START_TIME, fsLauncherTimeStart);
            return jsonObject.toString();

        } catch (JSONException e) {
            Logger.error(TAG, "performanceJson  toJson fail!");
            return null;
        }
    }

    // 更新重复打开的数据信息
    public void updateRepeatFlag() {
        // Marks the stored record as a repeat open: is_first becomes 2 and the three stage times
        // reset to 0 so earlier values are not carried over. launcher_start_time is replaced with
        // System.nanoTime(), so the next saveRenderAndLaunchTime measures from this open. Does
        // nothing when no record exists.
        String mPerformanceJson = PerformanceStore.getInstance().getPerformanceJson(game_pkg);
        if (TextUtils.isEmpty(mPerformanceJson)) {
            return;
        }
        try {
            JSONObject performanceJson = new JSONObject(mPerformanceJson);
            //is_first：2 重复打开
            performanceJson.put(PARAM_IS_FIRST_LAUNCH, 2);
            //清除详情耗时
            performanceJson.put(PARAM_RPK_DETAIL_REQ_TIME, 0);

            //清除下载耗时
            performanceJson.put(PARAM_RPK_DOWNLOAD_TIME, 0);
            //清除installtime耗时
            performanceJson.put(PARAM_RPK_INSTALL_TIME, 0);

            //更新时间戳
            performanceJson.put(PARAM_RPK_LAUNCHER_START_TIME,
                    System.nanoTime());
            PerformanceStore.getInstance().savePerformanceJson(game_pkg, performanceJson.toString());
        } catch (JSONException e) {
            Logger.error(TAG, "saveDetailTime fail!");
        }
    }
}
