/*
 * Collects the analytics event ids, parameter keys and value codes used by the game runtime, plus
 * static helpers that build parameter maps and hand events to the shared data-report singleton.
 * The download helpers start from a fresh map holding the game package (obtainPkgMap or
 * obtainPkgAndNameMap), add source, card and result fields, then pass it to one of five report
 * methods. Each report method writes the current value of the shared static mABTestStrategy into
 * the map before wrapping it in a SingleEvent or TraceEvent. Whatever strategy is set at the
 * moment of the call is what the event carries. The immediate and delay variants differ only in
 * which reporter method receives the event.
 */
package com.vivo.hybrid.game.runtime.analytics;

import android.text.TextUtils;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.model.GameItem;

import util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Static-only holder: mABTestStrategy is its one piece of mutable state, and every other member is
 * a constant or a static method.
 */
public class ReportHelper {
    /**
     * The button type key holds "1" for cancel and "0" for the back key; its string equals
     * KEY_GAME_EXCEPTION_BTN_TYPE, so both constants address the same map entry.
     */
    public static final String BTN_TYPE = "btn_type";
    public static final String BTN_TYPE_ON_CANCEL = "1";
    public static final String BTN_TYPE_ON_KEY_BACK = "0";

    /**
     * Event ids take two shapes, a five-digit number plus a three-digit suffix separated by "|",
     * or four "|"-separated groups; they are passed unchanged as the first argument of SingleEvent
     * or TraceEvent.
     */
    public static final String EVENT_AD_EXPOSURE_CLICK = "00142|068";
    public static final String EVENT_AD_EXPOSURE_CLICK_BACK_INTERVAL = "00149|068";
    public static final String EVENT_AD_EXPOSURE_CLICK_INTERVAL = "00135|068";

    public static final String EVENT_CALL_TYPE = "call_type";
    /**
     * The card event ids are static but not final, unlike the other ids here, so any code can
     * reassign them at runtime and later reports pick up the new value.
     */
    public static String EVENT_CARD_BINDER_EXCEPTION = "012|000|26|022";
    public static String EVENT_CARD_EXPOSURE = "014|000|02|022";
    public static String EVENT_CARD_JS_LOAD_TIME = "012|000|55|022";
    public static String EVENT_CARD_LOAD_TIME = "012|000|02|022";
    public static String EVENT_CARD_ROUTER = "014|000|01|022";
    public static String EVENT_CARD_USE_DURATION = "014|000|97|022";

    /**
     * Checked and not-checked are value codes "1" and "0" for a map entry, not map keys
     * themselves.
     */
    public static final String EVENT_CHECKED = "1";

    public static final String EVENT_ID_ACCOUNT_INFO = "00009|068";
    public static final String EVENT_ID_APP_DOWNLOAD = "003|001|01|022";
    public static final String EVENT_ID_APP_SOLD_OUT = "000|001|02|022";

    public static final String EVENT_ID_BANNER_AD_SHOW = "00034|068";
    public static final String EVENT_ID_BANNER_DIALOG_CONTINUE = "00104|068";
    public static final String EVENT_ID_BANNER_DIALOG_EXIT = "00102|068";
    public static final String EVENT_ID_BANNER_DIALOG_ITEM_CLICK = "00105|068";
    public static final String EVENT_ID_BANNER_DIALOG_ON_CANCEL = "00106|068";
    public static final String EVENT_ID_BANNER_DIALOG_SEE_MORE = "00103|068";
    public static final String EVENT_ID_BANNER_DIALOG_SHOW = "00101|068";
    public static final String EVENT_ID_CANCEL_COLLECT_CLICK = "00074|068";
    public static final String EVENT_ID_CLICK_BACK_BUTTON = "00129|068";
    public static final String EVENT_ID_COLLECT_CLICK = "00073|068";
    public static final String EVENT_ID_COLLECT_FULL_DIALOG_CANCEL = "00077|068";
    public static final String EVENT_ID_COLLECT_FULL_DIALOG_DELETE = "00076|068";
    public static final String EVENT_ID_COLLECT_FULL_DIALOG_SHOW = "00075|068";
    public static final String EVENT_ID_CREATE_ROLE = "00108|068";
    public static final String EVENT_ID_DOWNLOAD_RESULT = "00002|022";

    public static final String EVENT_ID_FIRSTSTART_GAMECARD_DIALOG_CANCEL = "00086|068";
    public static final String EVENT_ID_FIRSTSTART_GAMECARD_DIALOG_GO = "00085|068";
    public static final String EVENT_ID_FIRSTSTART_GAMECARD_DIALOG_SHOW = "00084|068";
    public static final String EVENT_ID_FIRSTSTART_GAMECENTER_DIALOG_CANCEL = "00067|068";
    public static final String EVENT_ID_FIRSTSTART_GAMECENTER_DIALOG_GO = "00066|068";
    public static final String EVENT_ID_FIRSTSTART_GAMECENTER_DIALOG_ON_KEY_BACK = "00068|068";
    public static final String EVENT_ID_FIRSTSTART_GAMECENTER_DIALOG_SHOW = "00065|068";
    public static final String EVENT_ID_FIRSTSTART_SHORTCUT_DIALOG_CANCEL = "00071|068";
    public static final String EVENT_ID_FIRSTSTART_SHORTCUT_DIALOG_CREATE = "00070|068";
    public static final String EVENT_ID_FIRSTSTART_SHORTCUT_DIALOG_ON_KEY_BACK = "00072|068";
    public static final String EVENT_ID_FIRSTSTART_SHORTCUT_DIALOG_SHOW = "00069|068";

    public static final String EVENT_ID_GAME_AUTH_DIALOG_ACCEPT = "00057|068";
    public static final String EVENT_ID_GAME_AUTH_DIALOG_REJECT = "00058|068";
    public static final String EVENT_ID_GAME_AUTH_DIALOG_SHOW = "00056|068";
    public static final String EVENT_ID_GAME_AUTH_LOADING_DIALOG_BACK = "00094|068";
    public static final String EVENT_ID_GAME_AUTH_LOADING_DIALOG_CANCEL = "00093|068";
    public static final String EVENT_ID_GAME_AUTH_LOADING_DIALOG_SHOW = "00092|068";
    public static final String EVENT_ID_GAME_BLACK_SCREEN_FLUSH_APPEAR = "00132|068";
    public static final String EVENT_ID_GAME_BLACK_SCREEN_FLUSH_CLICKED = "00133|068";
    public static final String EVENT_ID_GAME_DEEPLINK = "00020|068";
    public static final String EVENT_ID_GAME_JS_EXCEPTION = "00118|068";
    public static final String EVENT_ID_GAME_JS_EXCEPTION_RESULT = "00119|068";
    public static final String EVENT_ID_GAME_LAUNCH = "00109|068";
    public static final String EVENT_ID_GAME_LAUNCHER_TIME = "00019|068";
    public static final String EVENT_ID_GAME_LAUNCH_FAIL = "00117|068";
    public static final String EVENT_ID_GAME_LAUNCH_SUCCESS = "00116|068";
    public static final String EVENT_ID_GAME_LOADING_EXIT_BUTTON_CLICK = "00063|068";
    public static final String EVENT_ID_GAME_LOADING_FLUSH_APPEAR = "00130|068";
    public static final String EVENT_ID_GAME_LOADING_FLUSH_CLICKED = "00131|068";
    public static final String EVENT_ID_GAME_LOADING_RETURN_BUTTON_CLICK = "00060|068";
    public static final String EVENT_ID_GAME_PLAYING_RETURN_BUTTON_CLICK = "00059|068";
    public static final String EVENT_ID_GAME_REPEAT_RESULT = "00018|068";
    public static final String EVENT_ID_GAME_RUNTIME_BLACK_TIME = "00121|068";
    public static final String EVENT_ID_GAME_RUNTIME_FPS = "00120|068";
    public static final String EVENT_ID_GAME_RUNTIME_INTERFACE = "00143|068";
    public static final String EVENT_ID_GAME_RUNTIME_MEMORY = "00134|068";
    public static final String EVENT_ID_GAME_RUNTIME_REQUEST_RESULT = "00122|068";
    public static final String EVENT_ID_GETUSERINFO_REQUEST = "00054|068";
    public static final String EVENT_ID_GETUSERINFO_REQUEST_RESULT = "00055|068";

    public static final String EVENT_ID_INSERT_AD_SHOW = "00031|068";
    /**
     * Like the download ids at the top of this group, the launch id uses the four-group shape
     * rather than the number-plus-suffix shape.
     */
    public static final String EVENT_ID_LAUNCH = "001|000|00|022";
    public static final String EVENT_ID_LAUNCH_DETAIL_FAIL = "00111|068";
    public static final String EVENT_ID_LAUNCH_DETAIL_SUCCESS = "00110|068";
    public static final String EVENT_ID_LAUNCH_DOWNLOAD_FAIL = "00113|068";
    public static final String EVENT_ID_LAUNCH_DOWNLOAD_SUCCESS = "00112|068";
    public static final String EVENT_ID_LAUNCH_GAME = "00107|068";
    public static final String EVENT_ID_LAUNCH_INSTALL_FAIL = "00115|068";
    public static final String EVENT_ID_LAUNCH_INSTALL_SUCCESS = "00114|068";
    public static final String EVENT_ID_LOGIN_REQUEST = "00052|068";
    public static final String EVENT_ID_LOGIN_REQUEST_RESULT = "00053|068";
    public static final String EVENT_ID_OLD_QUICK_GAME_CENTER = "00021|068";
    public static final String EVENT_ID_REALNAME_INDULGING_QUITWARN_DIALOG_SHOW = "00126|068";
    public static final String EVENT_ID_REALNAME_REGISTER_CONFIRM_DIALOG_SHOW = "00125|068";
    public static final String EVENT_ID_REALNAME_REGISTER_DIALOG_SHOW = "00124|068";
    public static final String EVENT_ID_REALNAME_TOURIST_ENTER_DIALOG_GOTO = "00138|068";
    public static final String EVENT_ID_REALNAME_TOURIST_ENTER_DIALOG_I_KNOW = "00137|068";
    public static final String EVENT_ID_REALNAME_TOURIST_ENTER_DIALOG_SHOW = "00127|068";
    public static final String EVENT_ID_REALNAME_TOURIST_QUITWARN_DIALOG_SHOW = "00123|068";
    public static final String EVENT_ID_RECOMMEND_DIALOG_CONTINUE = "00098|068";
    public static final String EVENT_ID_RECOMMEND_DIALOG_EXIT = "00096|068";
    public static final String EVENT_ID_RECOMMEND_DIALOG_ITEM_CLICK = "00099|068";
    public static final String EVENT_ID_RECOMMEND_DIALOG_ON_CANCEL = "00100|068";
    public static final String EVENT_ID_RECOMMEND_DIALOG_SEE_MORE = "00097|068";
    public static final String EVENT_ID_RECOMMEND_DIALOG_SHOW = "00095|068";
    public static final String EVENT_ID_REWARDEDAD_COMPENSATION_DIALOG_AWESOME = "00140|068";
    public static final String EVENT_ID_REWARDEDAD_COMPENSATION_DIALOG_ON_KEY_BACK = "00141|068";
    public static final String EVENT_ID_REWARDEDAD_COMPENSATION_DIALOG_SHOW = "00139|068";
    public static final String EVENT_ID_SHARE_CANCEL = "00027|068";
    public static final String EVENT_ID_SHARE_CLICK = "00026|068";
    public static final String EVENT_ID_SHARE_DIALOG_SHOW = "00025|068";

    /**
     * These shortcut dialog ids use the four-group shape, while the first-start shortcut dialog
     * ids above use the number-plus-suffix shape, so the two sets cannot be swapped for one
     * another.
     */
    public static final String EVENT_ID_SHORTCUT_DIALOG_CANCEL = "017|003|01|068";
    public static final String EVENT_ID_SHORTCUT_DIALOG_CREATE = "017|002|01|068";
    public static final String EVENT_ID_SHORTCUT_DIALOG_SHOW = "017|001|02|068";
    public static final String EVENT_ID_SHOW_BACK_BUTTON = "00128|068";
    public static final String EVENT_ID_TIME_USED = "00002|068";
    public static final String EVENT_ID_TITLE_BAR_RED_POINT = "00080|068";
    public static final String EVENT_ID_UPDATE_FAILE_SCENE = "00062|068";
    public static final String EVENT_ID_UPDATE_RESULT = "00061|068";
    public static final String EVENT_ID_USERINFO = "00013|068";
    public static final String EVENT_ID_VIDEO_AD_SHOW = "00037|068";
    public static final String EVENT_ID_VIVOPET_DIALOG_CANCEL = "00090|068";
    public static final String EVENT_ID_VIVOPET_DIALOG_GO = "00089|068";
    public static final String EVENT_ID_VIVOPET_DIALOG_SHOW = "00088|068";
    public static final String EVENT_ID_WLAN_CACHE_END = "00017|068";
    public static final String EVENT_ID_WLAN_CACHE_START = "00015|068";
    public static final String EVENT_ID_WLAN_CACHE_SUCCESS = "00016|068";

    /**
     * Manual call is "0" and method call is "1"; these are value codes, and the key they go under
     * is a separate constant.
     */
    public static final String EVENT_MANUAL_CALL = "0";
    public static final String EVENT_METHOD_CALL = "1";
    public static final String EVENT_NOT_CHECKED = "0";
    /**
     * The string "package" is shared by this constant, EVENT_SHARE_PACKAGE and KEY_PACKAGE, so
     * putting two of them into one map keeps only the last value.
     */
    public static final String EVENT_PACKAGE_NAME = "package";
    public static final String EVENT_PRELOAD_RESULT = "00087|068";

    public static final String EVENT_REPORT_PAY = "00144|068";
    public static final String EVENT_REPORT_PAY_APK_VERSION_DIALOG_BACK = "00148|068";
    public static final String EVENT_REPORT_PAY_APK_VERSION_DIALOG_CLICK = "00147|068";
    public static final String EVENT_REPORT_PAY_APK_VERSION_DIALOG_SHOW = "00146|068";
    public static final String EVENT_REPORT_PAY_CHECK_APK_VERSION = "00145|068";
    public static final String EVENT_REPORT_RANK_SCORE = "00091|068";
    public static final String EVENT_SELECTED_TYPE = "s_type";

    public static final String EVENT_SHARE_ID = "share_id";
    public static final String EVENT_SHARE_PACKAGE = "package";
    public static final String EVENT_SHARE_SOURCE = "b_source";
    public static final String EVENT_SKIP_RESULT = "skip_result";
    public static final String EXTRA_THIRD_TH_PARAMS = "third_st_param";
    /**
     * Same string as KEY_SOURCE_VERSION, so either constant reads or writes the same entry.
     */
    public static final String EXTRA_VERSION_NAME = "source_version";
    public static final String KEY_AD_TYPE = "adType";
    public static final String KEY_ALL_PERFORMANCE_PARAM = "all_performance_param";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_A_STAUTS = "a_status";
    public static final String KEY_BANNER_TOPIC_NAME = "topic_name";
    public static final String KEY_BTN_NAME = "btn_name";
    public static final String KEY_BTN_POSITION = "btn_position";
    /**
     * The three card keys are read from a Source's extras and written under the same names into
     * the download result report.
     */
    public static final String KEY_CARD_PATH = "card_path";
    public static final String KEY_CARD_PREDOWNLOAD = "card_predownload";
    public static final String KEY_CARD_VERSION = "card_version";
    public static final String KEY_COLLECT_RESULT = "collect_result";
    /**
     * Collect results use "1" for failure and "0" for success, the reverse of RESULT_SUCCESS "1"
     * and RESULT_FAILED "0".
     */
    public static final String KEY_COLLECT_RESULT_FAIL = "1";
    public static final String KEY_COLLECT_RESULT_SUCCESS = "0";
    public static final String KEY_CUR_IP = "ip";
    public static final String KEY_CUR_PAGE = "curr_page";

    /**
     * Written by both download reports as "1" when the download was a pre-download and "0"
     * otherwise.
     */
    public static final String KEY_DOWNLOAD_TYPE = "dl_type";
    public static final String KEY_DT = "dt";

    /**
     * Same string as KEY_GAME_LAUNCH_ERROR_CODE, so both address one entry.
     */
    public static final String KEY_ERR_CODE = "err_code";
    /**
     * Receives the decimal text of the error code in the download result reports, whether or not
     * the download succeeded.
     */
    public static final String KEY_FIALED_REASON = "fail_type";
    public static final String KEY_GAMEPS = "gameps";
    public static final String KEY_GAMEPS_ARRAY = "gameps_array";
    public static final String KEY_GAME_ARRAY = "game_array";
    public static final String KEY_GAME_EXCEPTION_BTN_TYPE = "btn_type";
    public static final String KEY_GAME_LAUNCH_ERROR_CODE = "err_code";
    public static final String KEY_GAME_LAUNCH_OPENID = "openid";
    public static final String KEY_GAME_LAUNCH_RPK_VERSION = "rpk_version";
    public static final String KEY_GAME_LAUNCH_TYPE = "first_dl";
    public static final String KEY_GAME_LOADING_STATUS = "loading_status";
    public static final String KEY_GAME_RUNTIME_AVG_MEMORY = "avg_memory";
    public static final String KEY_GAME_RUNTIME_BLACK_TIME = "black_time";
    public static final String KEY_GAME_RUNTIME_DOWNLOAD_COUNT = "download_cnt";
    public static final String KEY_GAME_RUNTIME_DOWNLOAD_SUCCESS_COUNT = "download_suc_cnt";
    public static final String KEY_GAME_RUNTIME_FPS = "fps";
    public static final String KEY_GAME_RUNTIME_FREE_MEMORY = "available_memory";
    public static final String KEY_GAME_RUNTIME_MAX_MEMORY = "max_memory";
    public static final String KEY_GAME_RUNTIME_REQUEST_COUNT = "request_cnt";
    public static final String KEY_GAME_RUNTIME_REQUEST_SUCCESS_COUNT = "request_suc_cnt";
    public static final String KEY_GAME_RUNTIME_TIME = "time";
    public static final String KEY_GAME_RUNTIME_UPLOAD_COUNT = "upload_cnt";
    public static final String KEY_GAME_RUNTIME_UPLOAD_SUCCESS_COUNT = "upload_suc_cnt";
    /**
     * Network presence codes "1" and "0" are values, not keys.
     */
    public static final String KEY_HAS_NETWORK = "1";
    /**
     * Both obtain*Map helpers always put the game package under this key, even when the package
     * string is null.
     */
    public static final String KEY_HYBRID_PKG = "app_packag";
    /**
     * The display name is added only when the game item is known and has a non-empty name.
     */
    public static final String KEY_HYBRID_PKG_NAME = "app_pkg_name";
    public static final String KEY_INTERVAL = "interval";
    public static final String KEY_IS_REPEAT = "is_repeat";
    /**
     * The download result reports write "0" here on a network error and "1" otherwise;
     * KEY_IS_SUCCESS and KEY_IS_SUS are different keys and are not filled by those reports.
     */
    public static final String KEY_IS_SUC = "is_suc";
    public static final String KEY_IS_SUCCESS = "is_success";
    public static final String KEY_IS_SUS = "is_sus";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_NO_NETWORK = "0";
    public static final String KEY_OPEN_ID = "openId";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_PACKAGE_TYPE = "type";
    public static final String KEY_POP_UP = "pop_up";
    public static final String KEY_RECOMMEND_PKG = "recommend_pkg";
    public static final String KEY_SCENE = "scene";
    public static final String KEY_SDK_TYPE = "SDK_type";
    public static final String KEY_SOURCE_PKG = "source_pkg";
    public static final String KEY_SOURCE_TYPE = "source_type";
    public static final String KEY_SOURCE_VERSION = "source_version";
    public static final String KEY_UPDATE_STATUS = "upstate_status";
    public static final String KEY_USED_TIME = "used_time";
    public static final String KEY_USERID = "userid";
    public static final String KEY_VISIT_DURATION = "visit_duration";
    public static final String KEY_VISIT_PAGES = "visit_pages";
    public static final String KEY_VIVOPET_CHECKBOX = "checkbox";
    /**
     * Checkbox and status codes are "1" and "0" values; KEY_VIVOPET_STATUS shares the string
     * "status" with PARAM_LAUNCH_STATUS.
     */
    public static final String KEY_VIVOPET_CHECKBOX_CHECK = "1";
    public static final String KEY_VIVOPET_CHECKBOX_NOT_CHECK = "0";
    public static final String KEY_VIVOPET_STATUS = "status";
    public static final String KEY_VIVOPET_STATUS_ADD = "1";
    public static final String KEY_VIVOPET_STATUS_NOT_ADD = "0";
    public static final String KEY_WAIT_TIME = "wait_time";
    public static final String LAUNCHER_ACTIVITY = "launchActivity";
    public static final long MAX_FPS_LIMIT = 63;
    /**
     * Monitor ids go through reportMonitorImmediateEvent, which takes two extra string arguments
     * instead of a timestamp.
     */
    public static final String MONITOR_EVENT_ID_APP_CRASH = "00006|016";
    public static final String MONITOR_EVENT_ID_DOWNLOAD = "00008|016";
    public static final String MONITOR_EVENT_ID_LAUNCH = "00007|016";

    public static final String MONITOR_EVENT_ID_URL_LIMIT_LAUNCH = "00009|022";
    public static final String O_RESULT = "o_result";
    /**
     * Every report method puts mABTestStrategy under this key, so any "strategy" entry the caller
     * placed in the map is overwritten.
     */
    public static final String PARAM_ABTEST_STRATEGY = "strategy";
    /**
     * Ad type codes are "1", "2", "3" and "5"; no constant here uses "4".
     */
    public static final String PARAM_AD_TYPE_BANNER = "1";
    public static final String PARAM_AD_TYPE_INSERT = "2";
    public static final String PARAM_AD_TYPE_NATIVE = "5";
    public static final String PARAM_AD_TYPE_VIDEO = "3";
    /**
     * The int codes run from 0 to 5 with no repeats: download type and result are 0 and 1, upload
     * 2 and 3, request 4 and 5.
     */
    public static final int PARAM_DOWNLOAD_RESULT_SUCCESS = 1;
    public static final int PARAM_DOWNLOAD_TYPE = 0;
    /**
     * Launch kind codes are "1" for first launch, "0" for not first and "2" for update launch, all
     * under PARAM_IS_FIRST_LAUNCH or similar keys chosen by the caller.
     */
    public static final String PARAM_FIRST_LAUNCH = "1";
    public static final String PARAM_GAME_PACKAGE = "game_pkg";
    public static final String PARAM_IS_FIRST_LAUNCH = "is_first";
    public static final String PARAM_LAUNCH_BY_OS = "launch_by_os";
    public static final String PARAM_LAUNCH_BY_OS_MODE = "game_launch_mode";
    public static final String PARAM_LAUNCH_BY_PLUGIN = "launch_by_plugin";
    public static final String PARAM_LAUNCH_FAIL_TYPE = "reason";
    public static final String PARAM_LAUNCH_STATUS = "status";
    public static final String PARAM_NOT_FIRST_LAUNCH = "0";
    public static final int PARAM_REQUEST_RESULT_SUCCESS = 5;
    public static final int PARAM_REQUEST_TYPE = 4;
    public static final String PARAM_UPDATE_LAUNCH = "2";
    public static final int PARAM_UPLOAD_RESULT_SUCCESS = 3;
    public static final int PARAM_UPLOAD_TYPE = 2;
    /**
     * Quit directly "2" shares its code space with SHOW_QUIT_DIALOG "0" and SHOW_QUIT_TOAST "1".
     */
    public static final String QUIT_DIRECTLY = "2";
    public static final String RESULT_FAILED = "0";

    public static final String RESULT_SUCCESS = "1";
    public static final String SHOW_QUIT_DIALOG = "0";
    public static final String SHOW_QUIT_TOAST = "1";
    /**
     * Skip result codes are "0", "1" and "2" for the two game-center outcomes and failure, meant
     * for the EVENT_SKIP_RESULT key.
     */
    public static final String SKIP_RESULT_APR_GAMECENTER = "0";
    public static final String SKIP_RESULT_FAILED = "2";
    public static final String SKIP_RESULT_RPR_GAMECENTER = "1";
    /**
     * Tag passed to Logger by the download result report and by the catch in
     * reportSingleImmediateEvent.
     */
    public static final String TAG = "GameReport";
    public static final String TYPE_DEEPLINK = "deeplink";
    public static final String TYPE_SDK = "sdk";
    // A/B test strategy attached to every reported event
    public static String mABTestStrategy = "0";

    /**
     * Returns a new mutable map with the package and, when the app manager knows the game and it
     * has a name, that name. For an unknown package the map has one entry; for a known named game
     * it has two, e.g. {app_packag=pkg, app_pkg_name=name}.
     */
    public static Map<String, String> obtainPkgAndNameMap(String pkg) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_HYBRID_PKG, pkg);
        // The lookup runs on each call, so the name reflects the manager's state at report time.
        GameItem item = GameAppManager.getInstance().getGameItem(pkg);
        if (item != null && !TextUtils.isEmpty(item.getAppName())) {
            params.put(KEY_HYBRID_PKG_NAME, item.getAppName());
        }
        return params;
    }

    /**
     * Returns a new mutable one-entry map, so callers can add their own fields without touching
     * shared data.
     */
    public static Map<String, String> obtainPkgMap(String pkg) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_HYBRID_PKG, pkg);
        return params;
    }

    /**
     * Sends a trace event for a download start; nothing is sent when the package is null or empty.
     */
    public static void reportDownload(String pkg, Source source, boolean preDownload) {
        if (!TextUtils.isEmpty(pkg)) {
            Map<String, String> params = obtainPkgMap(pkg);
            // With no source, the event carries no source package or source type entries.
            if (source != null) {
                String sourcePkg = source.getPackageName();
                String sourceType = source.getType();
                params.put(KEY_SOURCE_PKG, sourcePkg);
                params.put(KEY_SOURCE_TYPE, sourceType);
            }
            // preDownload true gives dl_type "1", false gives "0".
            params.put(KEY_DOWNLOAD_TYPE, String.valueOf(preDownload ? 1 : 0));
            // Flag 2 is handed to TraceEvent unchanged; the event goes out through the immediate
            // trace path.
            reportTraceImediateEvent(EVENT_ID_APP_DOWNLOAD, 2, params);
        }
    }

    /**
     * Sends a single event describing how a download ended; a null or empty package sends nothing.
     */
    public static void reportDownloadResult(String pkg, Source source, boolean networkError, int errorCode) {
        if (!TextUtils.isEmpty(pkg)) {
            Map<String, String> contentValues = obtainPkgMap(pkg);
            if (source != null) {
                String sourcePkg = source.getPackageName();
                String sourceType = source.getType();
                contentValues.put(KEY_SOURCE_PKG, sourcePkg);
                contentValues.put(KEY_SOURCE_TYPE, sourceType);
                // Card fields are copied only when the source's extras hold a non-empty card path;
                // version and pre-download are copied as found, so a missing one is stored as a
                // null value.
                String cardPath = source.getExtra().get(KEY_CARD_PATH);
                if (!TextUtils.isEmpty(cardPath)) {
                    String cardVersion = source.getExtra().get(KEY_CARD_VERSION);
                    String cardPreDownload = source.getExtra().get(KEY_CARD_PREDOWNLOAD);
                    // The literal "card_path" is the same string as KEY_CARD_PATH.
                    contentValues.put("card_path", cardPath);
                    contentValues.put(KEY_CARD_VERSION, cardVersion);
                    contentValues.put(KEY_CARD_PREDOWNLOAD, cardPreDownload);
                }
            }
            // networkError true gives is_suc "0"; false gives "1", e.g. a finished download with
            // errorCode 0 yields is_suc "1", fail_type "0".
            contentValues.put(KEY_IS_SUC, String.valueOf(networkError ? 0 : 1));
            contentValues.put(KEY_FIALED_REASON, String.valueOf(errorCode));
            // Any exception from the reporter is caught and logged inside
            // reportSingleImmediateEvent, so the log line below still runs.
            ReportHelper.reportSingleImmediateEvent(EVENT_ID_DOWNLOAD_RESULT, contentValues);
            // The logged map also shows the strategy entry, because the report call added it to
            // this same map object.
            Logger.d(TAG, "reportDownloadResult, pkg = " + pkg + ", params = " + contentValues.toString());
        }
    }

    /**
     * Monitor version of the download result: it uses the name-bearing map, adds no source fields,
     * and passes state and version as decimal strings in the second and third event positions,
     * e.g. state 3 and version 100 become "3" and "100".
     */
    public static void reportMonitorDownloadResult(String pkg, boolean preDownload, boolean networkError, int errorCode, long state, long version) {
        if (!TextUtils.isEmpty(pkg)) {
            Map<String, String> contentValues = obtainPkgAndNameMap(pkg);
            contentValues.put(KEY_IS_SUC, String.valueOf(networkError ? 0 : 1));
            contentValues.put(KEY_FIALED_REASON, String.valueOf(errorCode));
            contentValues.put(KEY_DOWNLOAD_TYPE, String.valueOf(preDownload ? 1 : 0));
            ReportHelper.reportMonitorImmediateEvent(MONITOR_EVENT_ID_DOWNLOAD, String.valueOf(state), String.valueOf(version), contentValues);
        }
    }

    /**
     * Unlike the other report methods, this one does not skip an empty event id; a null map is
     * replaced by an empty one, and the two strings go straight into SingleEvent.
     */
    public static void reportMonitorImmediateEvent(String eventId, String srategyId, String from, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        // The strategy is written into the caller's own map, so the caller sees the added entry
        // afterwards.
        map.put(PARAM_ABTEST_STRATEGY, mABTestStrategy);
        SingleEvent event = new SingleEvent(eventId, srategyId, from, map);
        VivoDataReport.getInstance().onMonitorImmediateEvent(event);
    }

    /**
     * Queues a single event through the delay path, skipping empty ids; the second SingleEvent
     * argument is the current time in milliseconds as decimal text and the third is empty.
     */
    public static void reportSingleDelayEvent(String eventId, Map<String, String> map) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (map == null) {
            map = new HashMap<String, String>();
        }
        map.put(PARAM_ABTEST_STRATEGY, mABTestStrategy);
        // The timestamp is taken when the event is built, not when the reporter later sends it.
        SingleEvent event = new SingleEvent(eventId, Long.toString(System.currentTimeMillis()), "", map);
        VivoDataReport.getInstance().onSingleDelayEvent(event);
    }

    /**
     * Same event shape as the delay variant but sent through the immediate path; it is the only
     * report method here that catches exceptions from the reporter.
     */
    public static void reportSingleImmediateEvent(String eventId, Map<String, String> map) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (map == null) {
            map = new HashMap<String, String>();
        }
        map.put(PARAM_ABTEST_STRATEGY, mABTestStrategy);
        SingleEvent event = new SingleEvent(eventId, Long.toString(System.currentTimeMillis()), "", map);
        // Failures are logged with TAG and swallowed, so a reporting error never reaches the
        // caller.
        try {
            VivoDataReport.getInstance().onSingleImmediateEvent(event);
        } catch (Exception e) {
            Logger.e(TAG, "reportSingleImmediateEvent:", e);
        }
    }

    /**
     * Builds a TraceEvent from the id, the caller's flag and the map, then queues it through the
     * delay path; empty ids are skipped and a null map becomes an empty one.
     */
    public static void reportTraceDelayEvent(String eventId, int flag, Map<String, String> map) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (map == null) {
            map = new HashMap<String, String>();
        }
        map.put(PARAM_ABTEST_STRATEGY, mABTestStrategy);
        TraceEvent event = new TraceEvent(eventId, flag, map);
        VivoDataReport.getInstance().onTraceDelayEvent(event);
    }

    /**
     * Immediate counterpart of reportTraceDelayEvent with the same id, null-map and strategy
     * handling; no exception handling surrounds the reporter call.
     */
    public static void reportTraceImediateEvent(String eventId, int flag, Map<String, String> map) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (map == null) {
            map = new HashMap<String, String>();
        }
        map.put(PARAM_ABTEST_STRATEGY, mABTestStrategy);
        TraceEvent event = new TraceEvent(eventId, flag, map);
        VivoDataReport.getInstance().onTraceImediateEvent(event);
    }

}
