/*
 * Tracks the player's real-name status for the running game and enforces play-time limits from it.
 * On init and on each resume, login schedules a delayed game-login request unless this account is
 * already recorded as adult. The parsed RealNameInfo then either stores an adult record, shows a
 * quit warning at once, or shows an entry prompt and starts main-thread timers for played minutes,
 * the child time-up prompt and the quit warning. On pause, the played minutes are reported by an
 * event dispatch in offscreen render mode or by a logout request otherwise, then every timer is
 * cancelled and the state reset. addRealName submits identity data and drives the presenter's
 * dialogs, and refreshRealNameInfo logs out and then logs back in.
 */
package com.vivo.hybrid.game.runtime.realname;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.vivo.hybrid.common.loader.ServerException;
import com.vivo.hybrid.game.feature.account.GameAccountManager;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.hapjs.bridge.LifecycleListener;
import com.vivo.hybrid.game.runtime.realname.data.DataLoader;
import com.vivo.hybrid.game.runtime.realname.data.UnionDataParser;
import com.vivo.hybrid.game.runtime.realname.data.UnionSdkMileRex;

import com.alibaba.fastjson.JSON;
import util.Logger;
import lib.platform.runtime.base.net.ActivityReporter;
import lib.platform.runtime.base.net.ReportSender;
import lib.platform.runtime.base.net.ResponseWrapper;
import lib.platform.runtime.base.device.DeviceIds;
import vendor.hybrid.platform.core.config.Config;
import lib.platform.runtime.feature.antiaddiction.AntiAddictionSp;
import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证总管理者
 */
public class RealNameManager {
    public static final String TAG = "RealNameManager";
    public static final String URL_GAME_LOGIN = "https://joint-account.example/account-event/qgame/game-login";
    public static final String URL_GAME_LOGOUT = "https://joint-account.example/account-event/qgame/game-logout";
    public static final String URL_ADD_REALNAME = "https://quickgame.example/api/quickgame/account/addRealName";
    public static final String SOURCE_TYPE_UNION_GAME = "unionGame";
    /**
     * Message codes for mHandler; the delayed login runnable is posted to the same handler, so one
     * removeCallbacksAndMessages(null) cancels everything.
     */
    public static final int MSG_TIME_END = 2;
    public static final int MSG_UPDATE_TIME = 1;
    public static final int MSG_CHILD_REMAIN_TIME = 3;
    /**
     * Runs on the main looper, so timer ticks, dialogs and the delayed login all happen on the UI
     * thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    // Each MSG_UPDATE_TIME tick adds one minute and re-arms the next tick, so
                    // mPlayDuration counts whole minutes until logout clears the queue.
                    mPlayDuration++;
                    startPlayTimer();
                    break;
                case MSG_TIME_END:
                    showQuitWarnDialog();
                    break;
                case MSG_CHILD_REMAIN_TIME:
                    showTimeUpDialog();
                    break;
            }
        }
    };
    /**
     * Application context set by init; check() treats null here as not initialized.
     */
    public Context mContext;
    /**
     * Keeps the entry prompt to one showing across resumes; it is reset only after a successful
     * real-name registration that reports a non-adult.
     */
    public boolean mHasAlreadyReminded;
    public int mPlayDuration = 0;
    public RealNameInfo mRealNameInfo;
    public RealNamePresenter mRealNamePresenter;
    /**
     * Set when a login request is sent and cleared by both logout paths, so at most one login
     * request goes out between logouts.
     */
    public boolean mHasRequest;

    private RealNameManager() {
        mHasAlreadyReminded = false;
        mHasRequest = false;
    }

    /**
     * Holder-class idiom: the instance is built when RealNameManagerHolder is first loaded, which
     * class initialization makes thread-safe.
     */
    public static RealNameManager getInstance() {
        return RealNameManagerHolder.instance;
    }

    private boolean check() {
        return mContext != null;
    }

    /**
     * Schedules sendLoginRequest, or returns with no request and no timers when the current openId
     * already has an adult record.
     */
    private void login() {
        String openId = GameAccountManager.getOpenId(mContext);
        if (!TextUtils.isEmpty(openId)) {
            if (AntiAddictionSp.getInstance().hasAdultRecord(openId)) {
                return;
            }
        }
        // Default wait of 10 seconds, raised to 30 seconds only in offscreen render mode when the
        // start source type is unionGame.
        long delay = 10000;

        if (GameRuntime.getInstance().isOffscreenRenderMode() && GameRuntime.getInstance().getStartSource() != null) {
            if (SOURCE_TYPE_UNION_GAME.equals(GameRuntime.getInstance().getStartSource().getType())) {
                delay = 30000;
            }
        }
        // Posted on mHandler, so a pause before the delay ends cancels this login through logout.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendLoginRequest();
            }
        }, delay);
    }

    private void logout() {
        // A null token removes every pending runnable and message: the delayed login, minute
        // ticks, MSG_TIME_END and MSG_CHILD_REMAIN_TIME.
        mHandler.removeCallbacksAndMessages(null);
        mRealNameInfo = null;
        mPlayDuration = 0;
    }

    /**
     * Stores the result even when it is null or unknown, so the logout paths later see exactly
     * what login returned.
     */
    private void parseRealNameInfo(RealNameInfo info) {
        mRealNameInfo = info;
        if (mRealNameInfo == null) {
            return;
        }
        if (mRealNameInfo.isUnknown()) {
            return;
        }
        // A timeAvailable of -1 skips all handling: no adult record, no dialog, no timers.
        if (mRealNameInfo.getTimeAvailable() != -1) {
            if (mRealNameInfo.isAdult()) {
                String openId = GameAccountManager.getOpenId(mContext);
                if (!TextUtils.isEmpty(openId)) {
                    AntiAddictionSp.getInstance().setAdultRecord(openId, true);
                }
                return;
            }
            // Zero or negative remaining time shows the quit warning immediately and starts no
            // timers.
            if (mRealNameInfo.getTimeAvailable() <= 0) {
                showQuitWarnDialog();
            } else {
                if (!mHasAlreadyReminded) {
                    showRealNameModeDialog();
                    mHasAlreadyReminded = true;
                }
                startPlayTimer();

                // Converts minutes to milliseconds, e.g. 90 minutes gives 90 × 60 × 1000 =
                // 5,400,000 ms before MSG_TIME_END.
                long duration = info.getTimeAvailable() * 60 * 1000;
                mHandler.sendEmptyMessageDelayed(MSG_TIME_END, duration);

                if (mRealNameInfo.isChild()) {
                    // Config value in minutes; 0, the default, turns off the child reminder. With
                    // 60 minutes available and a value of 5, MSG_CHILD_REMAIN_TIME fires after 55
                    // minutes (3,300,000 ms).
                    int childRemainTime = Config.getInstance().getInt("antiAddictionRemainingTime", 0);
                    if (childRemainTime > 0 && info.getTimeAvailable() > childRemainTime) {
                        mHandler.sendEmptyMessageDelayed(MSG_CHILD_REMAIN_TIME,
                                (info.getTimeAvailable() - childRemainTime) * 60 * 1000);
                    }

                }

            }
        }
    }

    /**
     * Does nothing before init or while a login request is already outstanding.
     */
    private void sendLoginRequest() {
        if (!check()) {
            Logger.log(TAG, "RealNameManager is not init yet!!!");
            return;
        }
        if (mHasRequest) {
            return;
        }
        mHasRequest = true;
        // The loader is built on the game activity; openId and gamePackage form the request body.
        UnionSdkMileRex<RealNameInfo> loader = new UnionSdkMileRex<>(GameRuntime.getInstance().getActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("openId", GameAccountManager.getOpenId(mContext));
        params.put("gamePackage", GameRuntime.getInstance().getAppInfo().getPackage());
        loader.loadData(URL_GAME_LOGIN, params, new UnionDataParser<RealNameInfo>() {
            @Override
            public RealNameInfo parse(JSONObject jsonObject) throws JSONException {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data == null) {
                    return null;
                }
                return JSON.parseObject(data.toString(), RealNameInfo.class);
            }

            @Override
            public RealNameInfo parseData(String data) throws ServerException, JSONException {
                Log.e(TAG, "login data : " + data);
                JSONObject jsonObject = new JSONObject(data);
                int code = jsonObject.optInt("code", -1);
                if (code != 0) {
                    throw new ServerException("code =  " + code);
                }
                return parse(jsonObject);
            }
        }, new DataLoader.DataLoadedCallback<RealNameInfo>() {
            // Failure passes null, which clears mRealNameInfo so no dialogs or timers start.
            @Override
            public void onFailure(ResponseWrapper<RealNameInfo> response) {
                parseRealNameInfo(null);
            }

            @Override
            public void onSuccess(ResponseWrapper<RealNameInfo> wrapper) {
                parseRealNameInfo(wrapper.getData());
            }
        }, 1);
    }

    /**
     * Offscreen variant of the logout report: it sends the same fields as a realnameLogout event,
     * and only when the info has a uuid and positive remaining time.
     */
    private void sendLogoutForOffscreen() {
        if (!check()) {
            Logger.log(TAG, "RealNameManager is not init yet!!!");
            return;
        }
        // Cleared before the early return so the next resume can send a new login request.
        mHasRequest = false;
        if (mRealNameInfo == null || TextUtils.isEmpty(mRealNameInfo.getUuid()) || mRealNameInfo.getTimeAvailable() <= 0) {
            return;
        } else {
            EventParams params = new EventParams("realnameLogout");
            params.put("openId", GameAccountManager.getOpenId(mContext));
            params.put("uuid", mRealNameInfo.getUuid());
            params.put("gamePackage", GameRuntime.getInstance().getAppInfo().getPackage());
            params.put("playDuration", String.valueOf(mPlayDuration));
            params.put("accountType", String.valueOf(mRealNameInfo.getAccountType()));
            EventDispatcher.dispatch(mContext, params, null);
        }
    }

    /**
     * After the init check, the callback runs on every path (nothing to report, failure, success),
     * so refreshRealNameInfo always continues; before init it is never called.
     */
    private void sendLogoutRequest(final IRequestCallBack callBack) {
        if (!check()) {
            Logger.log(TAG, "RealNameManager is not init yet!!!");
            return;
        }
        mHasRequest = false;
        if (mRealNameInfo == null || TextUtils.isEmpty(mRealNameInfo.getUuid()) || mRealNameInfo.getTimeAvailable() <= 0) {
            if (callBack != null) {
                callBack.onRequestFinish();
            }
            return;
        }
        UnionSdkMileRex<Void> loader = new UnionSdkMileRex<>(GameRuntime.getInstance().getActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("openId", GameAccountManager.getOpenId(mContext));
        params.put("uuid", mRealNameInfo.getUuid());
        params.put("gamePackage", GameRuntime.getInstance().getAppInfo().getPackage());
        params.put("playDuration", String.valueOf(mPlayDuration));
        params.put("accountType", String.valueOf(mRealNameInfo.getAccountType()));
        // The logout response body is ignored; only completion matters.
        loader.loadData(URL_GAME_LOGOUT, params, new UnionDataParser<Void>() {
            @Override
            public Void parse(JSONObject jsonObject) {
                return null;
            }
        }, new DataLoader.DataLoadedCallback<Void>() {
            @Override
            public void onFailure(ResponseWrapper<Void> response) {
                if (callBack != null) {
                    callBack.onRequestFinish();
                }
            }

            @Override
            public void onSuccess(ResponseWrapper<Void> wrapper) {
                if (callBack != null) {
                    callBack.onRequestFinish();
                }
            }
        }, 1);
    }

    /**
     * Needs both the presenter and the current info; the prompt text and child flag come from the
     * login result.
     */
    private void showQuitWarnDialog() {
        if (mRealNamePresenter != null && mRealNameInfo != null) {
            mRealNamePresenter.showRealnameQuitWarnDialog(mRealNameInfo.isChild(), mRealNameInfo.getQuitWarnPrompt());
        }
    }

    /**
     * Children get the indulging prompt and tourists the tourist prompt; other account kinds get
     * no entry dialog.
     */
    private void showRealNameModeDialog() {
        if (mRealNamePresenter != null) {
            if (mRealNameInfo.isChild()) {
                mRealNamePresenter.showRealnameIndulgingEnterDialog(mRealNameInfo.getEnterPrompt());
            } else if (mRealNameInfo.isTourists()) {
                mRealNamePresenter.showRealnameTouristEnterDialog(mRealNameInfo.getEnterPrompt());
            }
        }
    }

    private void showTimeUpDialog() {
        if (mRealNamePresenter != null && mRealNameInfo != null) {
            mRealNamePresenter.showRealnameTimeUpDialog(mRealNameInfo.getTimeUpPrompt());
        }
    }

    /**
     * Schedules one tick a minute ahead; handleMessage re-calls this so the ticks continue.
     */
    private void startPlayTimer() {
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 60000L);
    }

    /**
     * Sends openid, realName, idCard and the device emmcid; unlike the login paths it does not
     * call check() first.
     */
    public void addRealName(final String idCard, final String realName) {
        ActivityReporter<RealNameResult> reporter = new ActivityReporter<>(mContext);
        Map<String, String> params = new HashMap<>();

        params.put("openid", GameAccountManager.getOpenId(mContext));
        params.put("realName", realName);
        params.put("idCard", idCard);
        params.put("emmcid", DeviceIds.getEmmcId());

        reporter.request(URL_ADD_REALNAME, params, new UnionDataParser<RealNameResult>() {
            @Override
            public RealNameResult parse(JSONObject jsonObject) throws JSONException {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data == null) {
                    return null;
                }
                return JSON.parseObject(data.toString(), RealNameResult.class);
            }
        }, new ReportSender.Callback<RealNameResult>() {
            @Override
            public void onFailure(ResponseWrapper<RealNameResult> response) {
                // The failure message is read as JSON for a toast field; if it is not JSON or has
                // no toast, the default commit-failed string is shown.
                String message = response.getMessage();
                String toast = null;
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    toast = jsonObject.optString("toast");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mRealNamePresenter != null) {
                    mRealNamePresenter.showRegisterLoading(false);
                }
                Toast.makeText(mContext,
                        TextUtils.isEmpty(toast) ? mContext.getString(R.string.real_name_commit_failed) : toast,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseWrapper<RealNameResult> wrapper) {
                RealNameResult result = wrapper.getData();
                if (result != null) {
                    // A failed authentication shows a toast; a successful one for a non-adult
                    // re-arms the entry prompt for the next login result.
                    if (result.isAuthSuccess()) {
                        boolean isAdult = result.isAdult();
                        if (!isAdult) {
                            mHasAlreadyReminded = false;
                        }
                        if (mRealNamePresenter != null) {
                            mRealNamePresenter.setHasRealname(true);
                            mRealNamePresenter.dismissRealnameRegisterDialog();
                            mRealNamePresenter.showRealnameRegisterConfirmDialog(isAdult, realName, idCard);
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.real_name_author_failed), Toast.LENGTH_SHORT).show();
                    }
                }
                // Hides the loading indicator on every success path, including a null result.
                if (mRealNamePresenter != null) {
                    mRealNamePresenter.showRegisterLoading(false);
                }
            }
        }, 1);
    }

    public void init(Context context) {
        // Keeps only the application context, so the singleton holds no activity.
        mContext = context.getApplicationContext();

        if (mRealNamePresenter == null) {
            mRealNamePresenter = new RealNamePresenter();
        }

        // Each init call registers another lifecycle listener.
        GameRuntime.getInstance().addLifecycleListener(new LifecycleListener() {
            @Override
            public void onPause() {
                super.onPause();
                // The report must come before logout(), which nulls mRealNameInfo and zeroes
                // mPlayDuration; in the other order nothing would be sent.
                if (GameRuntime.getInstance().isOffscreenRenderMode()) {
                    sendLogoutForOffscreen();
                } else {
                    sendLogoutRequest(null);
                }
                logout();
                if (mRealNamePresenter != null) {
                    mRealNamePresenter.dismissDialog();
                }
            }

            @Override
            public void onResume() {
                super.onResume();
                // Each resume starts a fresh delayed login, since the pause cleared the previous
                // session.
                login();
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                if (mRealNamePresenter != null) {
                    mRealNamePresenter.dismissTouristEnterDialog();
                }
            }
        });

        login();
    }

    /**
     * Reports the current session and resets state; an adult is then recorded with no new login,
     * and anyone else gets an immediate login, which is allowed because sendLogoutRequest cleared
     * mHasRequest.
     */
    public void refreshRealNameInfo(final boolean isAdult) {
        if (!check()) {
            Logger.log(TAG, "RealNameManager is not init yet!!!");
            return;
        }
        sendLogoutRequest(new IRequestCallBack() {
            @Override
            public void onRequestFinish() {
                logout();
                if (isAdult) {
                    String openId = GameAccountManager.getOpenId(mContext);
                    if (!TextUtils.isEmpty(openId)) {
                        AntiAddictionSp.getInstance().setAdultRecord(openId, true);
                    }
                } else {
                    sendLoginRequest();
                }
            }
        });
    }

    /**
     * Completion hook for sendLogoutRequest, with no result argument.
     */
    private interface IRequestCallBack {
        void onRequestFinish();
    }

    /**
     * Lazily initialized holder for the singleton.
     */
    private static class RealNameManagerHolder {
        public static RealNameManager instance = new RealNameManager();
    }
}
