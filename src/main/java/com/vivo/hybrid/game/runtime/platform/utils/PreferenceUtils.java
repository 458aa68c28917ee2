/*
 * Persists small per-game flags, counters, timestamps and date markers in Android
 * SharedPreferences. Every accessor obtains its store through getSharedPreferences, keyed by the
 * launch package, except the collect-tips pair, which always uses ENGINE_PACKAGE_NAME. Getters
 * return a fixed default (0, false or empty) when a key was never written, and setters commit with
 * apply(). The "today" markers store the output of getTodayDate and compare against it, so they
 * expire when the date changes. The use record is a comma-joined list of millisecond timestamps
 * that addUseRecord reads, appends to, trims to USE_RECORD_TIMES_MAX and writes back.
 */
package com.vivo.hybrid.game.runtime.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.hybrid.game.feature.account.GameAccountManager;
import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PreferenceUtils {
    //使用流程记录保留的最大条数
    public static final int USE_RECORD_TIMES_MAX = 3;
    public static final String ENGINE_PACKAGE_NAME = "com.vivo.hybrid";

    //推荐快游戏图标到桌面相关
    public static final String PREF_KEY_SHORTCUT_METHOD_FORBIDDEN_TIME = "shortcut_method_forbidden_time";
    public static final String PREF_KEY_GAME_START_RECORD = "game_start_record";
    //小游戏启动次数
    public static final String PREF_KEY_GAME_START_TIMES = "game_start_times";
    //账号登录
    public static final String PREF_KEY_GAME_ACCOUNT = "game_account";
    public static final String PREF_KEY_NEED_TO_RESET = "need_to_reset";
    //流程记录
    public static final String PREF_KEY_USE_RECORD = "use_record";
    //流程记录次数
    public static final String PREF_KEY_USE_RECORD_TIMES = "use_record_times";
    //使用流程分隔符
    public static final String USE_RECORD_EXPRESSION = ",";
    public static final String PREF_KEY_APP_VERSIONCODE = "app_versioncode";
    public static final String PREF_KEY_GAME_COLLECT_TIPS_SHOW_TIMES = "game_collect_tips_show_times";
    public static final String PREF_KEY_GOTO_VIVOPET_FORBIDDEN_TIME = "goto_vivopet_forbidden_time";
    public static final String PREF_KEY_GOTO_VIVOPET_SHOW_TODAY = "goto_vivopet_show_today";
    public static final String PREF_KEY_ADD_VIVOPET_FORBIDDEN_TIME = "add_vivopet_forbidden_time";
    public static final String PREF_KEY_SHORTCUT_REFUSED_TIME_BY_COUNT = "shortcut_remind_time_by_count";
    public static final String PREF_KEY_SHORTCUT_FORBIDDEN_TIME = "shortcut_forbidden_time";
    public static final String PREF_KEY_HAS_INSTALLED = "game_has_installed";
    public static final String PREF_KEY_REWARDED_AD_COMPENSATE_TODAY = "rewarded_ad_compensate_today";
    public static final String PREF_KEY_REWARDED_AD_COMPENSATE_TIMES = "rewarded_ad_compensate_times";



    /**
     * 记录游戏使用流程
     * @param context 上下文参数
     * @param launchPkg 游戏包名
     */
    public static void addUseRecord(Context context, String launchPkg) {
        // getUseRecord returns a growable ArrayList, so the add and remove below are allowed.
        List<String> useRecordList = getUseRecord(context, launchPkg);
        // The new entry goes at the end, which keeps the list ordered oldest first.
        useRecordList.add(String.valueOf(System.currentTimeMillis()));
        // 容错处理，防止使用流程累积
        while (useRecordList.size() > USE_RECORD_TIMES_MAX) {
            // Drops the oldest entry from the front; e.g. stored [a,b,c] plus new t gives
            // [a,b,c,t] (size 4) and becomes [b,c,t]. A loop rather than a single removal also
            // trims a list that was already longer than the maximum.
            useRecordList.remove(0);
        }
        // Overwrites the whole stored string with the trimmed list joined by commas.
        setUseRecord(context, launchPkg, useRecordList);
    }

    public static long getAddVivopetForbiddenTime(Context context, String launchPkg) {
        return getSharedPreferences(context, launchPkg).getLong(PREF_KEY_ADD_VIVOPET_FORBIDDEN_TIME, 0);
    }

    /**
     * 查询应用上一次安装时的版本号
     * @param context 上下文参数
     * @param launchPkg 游戏包名
     */
    public static int getAppVersionCode(Context context, String launchPkg) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        // Returns 0 when no version code was stored for this package; setAppVersionCode never
        // stores a negative value.
        return pref.getInt(PREF_KEY_APP_VERSIONCODE, 0);
    }

    public static boolean getGameAccount(Context context, String launchPkg) {
        // Only setGameAccount writes this key, and it writes only true, so nothing in this class
        // resets it to false.
        return getSharedPreferences(context, launchPkg).getBoolean(PREF_KEY_GAME_ACCOUNT, false);
    }
    public static int getGameCollectTipsShowTimes(Context context) {
        // Reads from the ENGINE_PACKAGE_NAME store instead of a game's store, so callers pass no
        // package.
        return getSharedPreferences(context, ENGINE_PACKAGE_NAME).getInt(PREF_KEY_GAME_COLLECT_TIPS_SHOW_TIMES, 0);
    }

    public static boolean getGameStartRecord(Context context, String launchPkg) {
        return getSharedPreferences(context, launchPkg).getBoolean(PREF_KEY_GAME_START_RECORD, false);
    }

    /**
     * 获取此次需要打开游戏的人的游戏打开次数
     * @param context 上下文参数
     * @param launchPkg 游戏包名
     */
    public static int getGameStartTimes(Context context, String launchPkg) {
        return getSharedPreferences(context, launchPkg).getInt(PREF_KEY_GAME_START_TIMES, 0);
    }

    public static long getGotoVivopetForbiddenTime(Context context, String launchPkg) {
        return getSharedPreferences(context, launchPkg).getLong(PREF_KEY_GOTO_VIVOPET_FORBIDDEN_TIME, 0);
    }

    public static boolean getGotoVivopetShowToday(Context context, String launchPkg) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        // An empty default never equals a formatted date, so this reads false until
        // setGotoVivopetShowToday runs.
        String gotoVivopetShowToday = pref.getString(PREF_KEY_GOTO_VIVOPET_SHOW_TODAY, "");
        // True only when the stored date equals today's; once the date changes the same stored
        // value yields false with no write needed.
        if (getTodayDate().equals(gotoVivopetShowToday)) {
            return true;
        }
        return false;
    }
    public static boolean getNeedToReset(Context context, String launchPkg) {
        return getSharedPreferences(context, launchPkg).getBoolean(PREF_KEY_NEED_TO_RESET, false);
    }

    public static int getRewardedAdCompensateTimes(Context context, String launchPkg) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        return pref.getInt(PREF_KEY_REWARDED_AD_COMPENSATE_TIMES, 0);
    }
    public static boolean getRewardedAdCompensateToday(Context context, String launchPkg) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        // The stored marker combines date and account, so the check reads per account as well as
        // per day.
        String openId = GameAccountManager.getOpenId(context);
        String rewardedAdCompensateToday = pref.getString(PREF_KEY_REWARDED_AD_COMPENSATE_TODAY, "");
        // Matches only when both the day and the open ID equal what setRewardedAdCompensateToday
        // wrote; switching accounts or a new day makes it false.
        if ((getTodayDate() + openId).equals(rewardedAdCompensateToday)) {
            return true;
        }
        return false;
    }

    public static SharedPreferences getSharedPreferences(Context context, String launchPkg) {
        // Builds a new ApplicationContext on each call and returns its preferences for the given
        // package; every getter and setter here goes through this method.
        return new ApplicationContext(context, launchPkg).getSharedPreference();
    }
    public static long getShortcutForbiddenTime(Context context, String launchPkg) {
        return getSharedPreferences(context, launchPkg).getLong(PREF_KEY_SHORTCUT_FORBIDDEN_TIME, 0);
    }

    public static long getShortcutMethodForbiddenTime(Context context, String launchPkg) {
        return getSharedPreferences(context, launchPkg).getLong(PREF_KEY_SHORTCUT_METHOD_FORBIDDEN_TIME, 0);
    }
    public static long getShortcutRefusedTimeByCount(Context context, String launchPkg) {
        return getSharedPreferences(context, launchPkg).getLong(PREF_KEY_SHORTCUT_REFUSED_TIME_BY_COUNT, 0);
    }
    public static String getTodayDate() {
        Date date = new Date();
        // A new formatter per call, with the default locale and time zone, so "today" follows the
        // device's local calendar.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    public static List<String> getUseRecord(Context context, String launchPkg) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        String useRecord = pref.getString(PREF_KEY_USE_RECORD, "");
        // TextUtils.split returns an empty array for an empty string, so a missing record gives an
        // empty list rather than one empty entry.
        String[] useRecordArray = TextUtils.split(useRecord, USE_RECORD_EXPRESSION);
        // Copied into an ArrayList because Arrays.asList is fixed-size and addUseRecord must add
        // and remove.
        return new ArrayList<>(Arrays.asList(useRecordArray));
    }

    public static int getUseRecordTimes(Context context, String launchPkg) {
        // Holds -1, 0 or a positive count, depending on how setUseRecordTimes was last called.
        return getSharedPreferences(context, launchPkg).getInt(PREF_KEY_USE_RECORD_TIMES, 0);
    }

    public static boolean isGameHasInstallShortcut(Context context, String launchPkg) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        return pref.getBoolean(PREF_KEY_HAS_INSTALLED, false);
    }

    public static void setAddVivopetForbiddenTime(Context context, String launchPkg, long addVivopetForbiddenTime) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        // Stored as given with no clamping, unlike the int counters below; apply() updates memory
        // at once and writes to disk asynchronously.
        pref.edit().putLong(PREF_KEY_ADD_VIVOPET_FORBIDDEN_TIME, addVivopetForbiddenTime).apply();
    }

    public static void setAppVersionCode(Context context, String launchPkg, int appVersionCode) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        // Negative version codes are stored as 0, the same value the getter returns when nothing
        // was stored.
        if (appVersionCode < 0) {
            appVersionCode = 0;
        }
        pref.edit().putInt(PREF_KEY_APP_VERSIONCODE, appVersionCode).apply();
    }

    public static void setGameAccount(Context context, String launchPkg) {
        getSharedPreferences(context, launchPkg).edit().putBoolean(PREF_KEY_GAME_ACCOUNT, true).apply();
    }
    public static void setGameCollectTipsShowTimes(Context context, int gameCollectTipsShowTimes) {
        SharedPreferences pref = getSharedPreferences(context, ENGINE_PACKAGE_NAME);
        // A negative count is clamped to 0 before it is written to the engine-level store.
        if (gameCollectTipsShowTimes < 0) {
            gameCollectTipsShowTimes = 0;
        }
        pref.edit().putInt(PREF_KEY_GAME_COLLECT_TIPS_SHOW_TIMES, gameCollectTipsShowTimes).apply();
    }

    public static void setGameHasInsatlled(Context context, String launchPkg, boolean gameHasInstalled) {
        // Unlike the true-only flags, this flag takes the caller's value, so it can be cleared.
        getSharedPreferences(context, launchPkg).edit().putBoolean(PREF_KEY_HAS_INSTALLED, gameHasInstalled).apply();
    }

    public static void setGameStartRecord(Context context, String launchPkg) {
        // Writes only true; no method in this class clears the start record.
        getSharedPreferences(context, launchPkg).edit().putBoolean(PREF_KEY_GAME_START_RECORD, true).apply();
    }

    public static void setGameStartTimes(Context context, String launchPkg, int gameStartTimes) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        // A negative start count is clamped to 0.
        if (gameStartTimes < 0) {
            gameStartTimes = 0;
        }
        //小游戏启动次数
        pref.edit().putInt(PREF_KEY_GAME_START_TIMES, gameStartTimes).apply();
    }

    public static void setGotoVivopetForbiddenTime(Context context, String launchPkg, long gotoVivopetForbiddenTime) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        pref.edit().putLong(PREF_KEY_GOTO_VIVOPET_FORBIDDEN_TIME, gotoVivopetForbiddenTime).apply();
    }

    public static void setGotoVivopetShowToday(Context context, String launchPkg) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        // Records today's date; getGotoVivopetShowToday then returns true until the date changes.
        pref.edit().putString(PREF_KEY_GOTO_VIVOPET_SHOW_TODAY, getTodayDate()).apply();
    }
    public static void setNeedToReset(Context context, String launchPkg, boolean needToReset) {
        getSharedPreferences(context, launchPkg).edit().putBoolean(PREF_KEY_NEED_TO_RESET, needToReset).apply();
    }

    public static void setRewardedAdCompensateTimes(Context context, String launchPkg, int times) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        // Stored exactly as passed, with no negative clamp.
        pref.edit().putInt(PREF_KEY_REWARDED_AD_COMPENSATE_TIMES, times).apply();
    }
    public static void setRewardedAdCompensateToday(Context context, String launchPkg) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        String openId = GameAccountManager.getOpenId(context);
        // Marker is the date string followed by the open ID, matching the comparison in
        // getRewardedAdCompensateToday.
        pref.edit().putString(PREF_KEY_REWARDED_AD_COMPENSATE_TODAY, getTodayDate() + openId).apply();
    }

    public static void setShortcutForbiddenTime(Context context, String launchPkg, long shortcutForbiddenTime) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        // Stored as passed; the getter returns 0 when never set.
        pref.edit().putLong(PREF_KEY_SHORTCUT_FORBIDDEN_TIME, shortcutForbiddenTime).apply();
    }
    public static void setShortcutMethodForbiddenTime(Context context, String launchPkg, long shortcutMethodForbiddenTime) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        pref.edit().putLong(PREF_KEY_SHORTCUT_METHOD_FORBIDDEN_TIME, shortcutMethodForbiddenTime).apply();
    }
    public static void setShortcutRefusedTimeByCount(Context context, String launchPkg, long shortcutRefusedTimeByCount) {
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        pref.edit().putLong(PREF_KEY_SHORTCUT_REFUSED_TIME_BY_COUNT, shortcutRefusedTimeByCount).apply();
    }

    public static void setUseRecord(Context context, String launchPkg, List<String> useRecordList) {
        // The inverse of getUseRecord: the list is joined with the separator into one string under
        // a single key.
        getSharedPreferences(context, launchPkg).edit().putString(PREF_KEY_USE_RECORD, TextUtils.join(USE_RECORD_EXPRESSION, useRecordList)).apply();
    }
    /**
     * 更新使用流程记录次数
     * @param context 上下文参数
     * @param launchPkg 游戏包名
     */
    public static void setUseRecordTimes(Context context, String launchPkg, int useRecordTimes) {
        // The argument is used only for its sign: negative, zero or positive each select a
        // different write.
        SharedPreferences pref = getSharedPreferences(context, launchPkg);
        //负数时记为 -1
        if (useRecordTimes < 0) {
            // Any negative input is normalized to -1, whatever its magnitude.
            pref.edit().putInt(PREF_KEY_USE_RECORD_TIMES, -1).apply();
        } else if (useRecordTimes == 0) {
            pref.edit().putInt(PREF_KEY_USE_RECORD_TIMES, 0).apply();
        } else {
            // Reads the current count first, because the positive case increments the stored value
            // instead of storing the argument.
            int recordTimes = pref.getInt(PREF_KEY_USE_RECORD_TIMES, 0);
            //正数时在原有次数上加一
            pref.edit().putInt(PREF_KEY_USE_RECORD_TIMES, recordTimes + 1).apply();
        }
    }


}
