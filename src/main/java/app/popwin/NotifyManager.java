/*
 * Turns one task notification into UI and listener callbacks. prepareNotifyWhenReady and
 * prepareNotifyDelayed schedule a PrepareNotifyTask, which ends in prepareNotify. That method
 * picks a popup, snackbar or toast through showNotify and showNotifyUi, then posts task callbacks
 * to the main thread. A snackbar with no jump URL calls requestPoints when clicked, and the
 * network result goes to PointsReceiveCallback. Switches, listener sets, toast styles and threads
 * are read from the PointManager singleton, so this class keeps no per-notification state.
 */
package app.popwin;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.vivo.pointsdk.bean.NotifyConfigBean;
import com.vivo.pointsdk.bean.ReceivePointsBean;
import com.vivo.pointsdk.bean.SdkTaskNotify;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.milerex.NetDataLoader;
import app.pointmanager.PointManager;
import app.request.BaseRequestExecutor;
import app.request.ResponseParser;

import callback.PageJumpCallback;
import ui.PointTaskListener;

import util.BackgroundExecutor;
import util.CloseUtils;
import util.Logger;
import util.Task;

public class NotifyManager {
    static final String TAG = "NotifyManager";
    /**
     * Created lazily by getInstance. The task classes in this package call getInstance instead of
     * using a reference they were given, so they all reach this one object.
     */
    public static NotifyManager instance;

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check keeps two racing threads from each creating one.
     */
    public static NotifyManager getInstance() {
        if (instance == null) {
            synchronized (NotifyManager.class) {
                if (instance == null) {
                    instance = new NotifyManager();
                }
            }
        }
        return instance;
    }

    // Maps the notify type to the UI type used for showing it.
    public final void showNotify(String actionId, String sessionTag, SdkTaskNotify sdkTaskNotify) {
        int type = sdkTaskNotify.getNotifyType();
        // Notify type 0 maps to UI type 2, type 1 to 4 and type 2 to 3. Any other notify type
        // shows nothing and returns without logging.
        switch (type) {
            case 0:
                showNotifyUi(actionId, sessionTag, sdkTaskNotify, 2);
                return;
            case 1:
                showNotifyUi(actionId, sessionTag, sdkTaskNotify, 4);
                return;
            case 2:
                showNotifyUi(actionId, sessionTag, sdkTaskNotify, 3);
                return;
        }
    }

    // Notify type 0: task progress, 1: task complete, 2: task complete with points.
    public final void dispatchCallbacks(SdkTaskNotify sdkTaskNotify) {
        int type = sdkTaskNotify.getNotifyType();
        final long points = sdkTaskNotify.getPoints();
        // Sync is true only when getSyncReceive returns exactly 1; any other value gives false.
        final boolean isSync = 1 == sdkTaskNotify.getSyncReceive();
        // Notify types other than 0, 1 and 2 post nothing, so no listener hears about them.
        switch (type) {
            case 0:
                // The listener set is read inside the posted task, so listeners added or removed
                // before the main thread runs it are counted as of that moment.
                PointManager.getInstance().postToMainThread(new Task() {
                    @Override
                    public void run() {
                        Set<PointTaskListener> taskListeners = PointManager.getInstance().getPointTaskListeners();
                        for (PointTaskListener taskListener : taskListeners) {
                            Logger.info(TAG, "give onTaskProgress callback. callback:" + taskListener);
                            taskListener.onTaskProgress();
                        }
                    }
                });
                return;

            case 1:
                PointManager.getInstance().postToMainThread(new Task() {
                    @Override
                    public void run() {
                        Set<PointTaskListener> taskListeners = PointManager.getInstance().getPointTaskListeners();
                        for (PointTaskListener taskListener : taskListeners) {
                            Logger.info(TAG, "give onTaskComplete callback. callback: " + taskListener);
                            taskListener.onTaskComplete();
                        }
                    }
                });
                return;

            case 2:
                PointManager.getInstance().postToMainThread(new Task() {
                    @Override
                    public void run() {
                        Set<PointTaskListener> taskListeners = PointManager.getInstance().getPointTaskListeners();
                        for (PointTaskListener taskListener : taskListeners) {
                            Logger.info(TAG, "give onTaskComplete callback. callback: " + taskListener);
                            taskListener.onTaskComplete();
                            // Points are checked for each listener. With points 50, every listener
                            // gets onTaskComplete followed by onReceivePoints(50, isSync). With
                            // points 0, listeners get only onTaskComplete and one warning is
                            // logged after the loop.
                            if (points > 0) {
                                Logger.info(TAG, "give onReceivePoints callback. points: " + points
                                        + "; isSync: " + isSync + "; callback: " + taskListener);
                                taskListener.onReceivePoints(points, isSync);
                            }
                        }
                        if (points <= 0) {
                            Logger.warn(TAG, "task points is not greater than 0, no callback for receiving points");
                        }
                    }
                });
                return;
        }
    }

    /**
     * The notification's own icon wins. The configured toast icon is used only when taskFrom is 0,
     * the own icon is empty and a toast config exists. For example, taskFrom 1 with an empty own
     * icon returns that empty value.
     */
    public final String resolveIcon(SdkTaskNotify sdkTaskNotify, NotifyConfigBean.Toasts toasts) {
        String iconUrl = sdkTaskNotify.getNotifyIcon();
        if (sdkTaskNotify.getTaskFrom() == 0 && TextUtils.isEmpty(iconUrl) && toasts != null) {
            iconUrl = toasts.getNotifyIcon();
        }
        return iconUrl;
    }

    /**
     * Returns true only when the switch is on, a current activity and a top view both exist, and a
     * snack bar is registered for that view whose style is 1 or whose notify has taskFrom 1. Each
     * failed step returns false.
     */
    public final boolean canShowOnTopView(SdkTaskNotify sdkTaskNotify) {
        if (!PointManager.getInstance().isWuKongSnackbarOn()) {
            return false;
        }

        Activity activity = CloseUtils.getCurrentActivity();
        if (activity == null) {
            Logger.info(TAG, "get top activity err.");
            return false;
        }

        View view = CloseUtils.getTopView();
        if (view == null) {
            Logger.info(TAG, "get top view err.");
            return false;
        }

        // The lookup key is the top view's toString, so it finds a snack bar only if one was
        // registered under that same string.
        PointSnackBar snackBar = DeviceIdProvider.getInstance().findSnackBar(view.toString());
        boolean canShow = false;
        if (snackBar != null) {
            boolean tempCheck1 = (1 == snackBar.getStyle());
            boolean tempCheck2 = (1 == sdkTaskNotify.getTaskFrom());
            canShow = (tempCheck1 || tempCheck2);
        }

        return canShow;
    }

    public void prepareNotify(SdkTaskNotify sdkTaskNotify, String actionId, String sessionTag) {
        long startPrepare = SystemClock.elapsedRealtime();
        Logger.info(TAG, "prepare notify start.");

        // A null notify counts as invalid for both popup and snackbar, so it returns here before
        // any later call can dereference it.
        boolean invalidPopWin = (sdkTaskNotify == null) || TextUtils.isEmpty(sdkTaskNotify.getPopWinUrl());
        boolean invalidSnackBar = (sdkTaskNotify == null) || TextUtils.isEmpty(sdkTaskNotify.getNotifyContent());
        if (invalidPopWin && invalidSnackBar) {
            Logger.warn(TAG, "skip notify, task notify check null failed.");
            return;
        }

        boolean notifyUiOpen = PointManager.getInstance().isSnackbarEnabled();
        // A popup URL bypasses the snackbar switch. With the switch off and a non-empty popup URL,
        // the popup is still shown, because showNotifyUi tries the popup first.
        if (notifyUiOpen || !invalidPopWin) {
            showNotify(actionId, sessionTag, sdkTaskNotify);
        } else {
            Logger.warn(TAG, "skip show notification. UI switch off.");
        }
        // Callbacks are dispatched after the UI step and also when the UI is skipped, so listeners
        // hear about the task whether or not anything was drawn.
        dispatchCallbacks(sdkTaskNotify);
        Logger.info(TAG, "prepare notify done. cost: " + CloseUtils.elapsedSince(startPrepare));
    }

    /**
     * Builds a popup for the notification's URL and points and wires its button actions to the
     * main thread. The UI type becomes the popup's display mode.
     */
    public final void showPopWin(String actionId, String sessionTag, int type, SdkTaskNotify sdkTaskNotify) {
        final String dest = sdkTaskNotify.getPopWinUrl();
        final long points = sdkTaskNotify.getPoints();

        PopWinNotify popWinNotify = PopWinNotify.create(actionId, sessionTag, dest, points, sdkTaskNotify.getTaskId());
        if (popWinNotify == null) {
            Logger.error(TAG, "point popwin check null. skip show.");
            return;
        }

        PopWinNotify.PopWinListener listener = new PopWinNotify.PopWinListener() {
            @Override
            public void onAction(int id, final String dest, final int from) {
                // Action 0 only logs. Action 2 posts a page jump using the destination and jump
                // type supplied by the popup. Action 1 posts onReceivePoints with isSync true, but
                // only when points is above 0. Any other id is ignored.
                switch (id) {
                    case 0:
                        Logger.info(TAG, "popwin close clicked.");
                        break;

                    case 2:
                        PointManager.getInstance().postToMainThread(new Task() {
                            @Override
                            public void run() {
                                PageJumpCallback jumpCallback = PointManager.getInstance().getPageJumpCallback();
                                if (jumpCallback != null) {
                                    Logger.info(TAG, "popwin page jump button clicked, dest: " + dest);
                                    // The current activity is looked up when the posted task runs,
                                    // not when the button is clicked.
                                    jumpCallback.jumpTo(CloseUtils.getCurrentActivity(), dest, from);
                                }
                            }
                        });
                        break;

                    case 1:
                        if (points > 0) {
                            PointManager.getInstance().postToMainThread(new Task() {
                                @Override
                                public void run() {
                                    Set<PointTaskListener> taskListeners = PointManager.getInstance().getPointTaskListeners();
                                    for (PointTaskListener taskListener : taskListeners) {
                                        Logger.info(TAG, "give onReceivePoints callback. points: " + points + "; isSync: "
                                                + true + "; callback: " + taskListener);
                                        taskListener.onReceivePoints(points, true);
                                    }
                                }
                            });
                        } else {
                            Logger.warn(TAG, "task points is not greater than 0, no callback for receiving points");
                        }
                        break;
                }
            }
        };

        // show may cancel the popup instead of displaying it when the queried delay is over 5000
        // ms.
        popWinNotify.setType(type).setListener(listener).show();
    }

    /**
     * Builds and styles a snack bar from the notification and the toast config for its notify
     * type. Its button collects points when there is no jump URL and opens a page otherwise.
     */
    public final void showSnackbar(
            final String actionId, final String sessionTag, final int type, final SdkTaskNotify sdkTaskNotify) {
        final int notifyType = sdkTaskNotify.getNotifyType();
        final String content = sdkTaskNotify.getNotifyContent();
        final String btnLable = sdkTaskNotify.getButtonContent();
        final long points = sdkTaskNotify.getPoints();
        final String jumpUrl = sdkTaskNotify.getJumpUrl();
        // This may be null. The styling calls below then receive null colours and style version 0.
        final NotifyConfigBean.Toasts toasts = PointManager.getInstance().findToast(notifyType);

        final PointSnackBar snackBar = PointSnackBar.make(
                content, points, actionId, sessionTag, sdkTaskNotify.getTaskFrom(), sdkTaskNotify.getTaskId());
        boolean isVideoCtsPackage = false;

        if (PointManager.getInstance().getAppContext() != null){
            // The package-name check only feeds setButtonColor below. It stays false when there is
            // no app context.
            isVideoCtsPackage = "com.android.VideoPlayer".equals(PointManager.getInstance().getAppContext().getPackageName());
        }
        if (snackBar == null) {
            Logger.info(TAG, "point snackbar check null. skip show.");
            return;
        }

        PointSnackBar.SnackBarCallback callback;
        // An empty jump URL makes the button collect points over the network and sets offset 1. A
        // non-empty URL makes it a page jump and sets offset 2.
        final boolean isJumpUrlEmpty = TextUtils.isEmpty(jumpUrl);
        if (isJumpUrlEmpty) {
            callback = new PointSnackBar.SnackBarCallback() {
                @Override
                public void onClick() {
                    collectPoints(NotifyManager.this, actionId, sessionTag, snackBar, notifyType, points, sdkTaskNotify);
                }
            };
        } else {
            callback = new PointSnackBar.SnackBarCallback() {
                @Override
                public void onClick() {
                    snackBar.onAttached();
                    PointManager.getInstance().postToMainThread(new Task() {
                        @Override
                        public void run() {
                            PageJumpCallback jumpCallback = PointManager.getInstance().getPageJumpCallback();
                            if (jumpCallback != null) {
                                Logger.info(TAG, "Snackbar page jump button clicked, dest: " + jumpUrl);
                                // Jump type is 1 when isValidUrl accepts the URL and 0 otherwise.
                                jumpCallback.jumpTo(CloseUtils.getCurrentActivity(), jumpUrl,
                                        CloseUtils.isValidUrl(jumpUrl) ? 1 : 0);
                            }
                        }
                    });
                }
            };
        }

        String iconUrl = resolveIcon(sdkTaskNotify, toasts);
        snackBar.setDisplayMode(type)
                .setOffset(isJumpUrlEmpty ? 1 : 2)
                .setButtonText(btnLable).loadIcon(iconUrl, sdkTaskNotify.getTaskFrom())
                .setButtonColor(toasts == null ? null : toasts.getNotifyButtonColour(), isVideoCtsPackage)
                .setButtonTextColor(toasts == null ? null : toasts.getNotifyButtonContentColour())
                .setSnackBarColor(toasts == null ? null : toasts.getNotifyBackColour(), toasts == null ? 0 : toasts.getStyleVersion())
                .setCloseIcon(toasts == null ? 0 : toasts.getStyleVersion())
                .setIconUrl(sdkTaskNotify.getReceivedNotifyIcon())
                .setSubtitle(toasts == null ? null : toasts.getNotifyIcon())
                .setCallback(callback)
                .onDetached();
    }

    /**
     * Picks the UI by priority: a popup when there is a popup URL, otherwise a snackbar when there
     * is a button label, otherwise a toast. The popup path ignores the mute state.
     */
    public final void showNotifyUi(String actionId, String sessionTag, SdkTaskNotify sdkTaskNotify, int type) {
        final String btnLable = sdkTaskNotify.getButtonContent();
        final String dest = sdkTaskNotify.getPopWinUrl();
        final boolean ignoreMute = sdkTaskNotify.getIgnoreMute();
        if (!TextUtils.isEmpty(dest)) {
            Logger.info(TAG, "ui(" + type + ") prepare. use popwin.");
            showPopWin(actionId, sessionTag, type, sdkTaskNotify);
            return;
        }

        if (!TextUtils.isEmpty(btnLable)) {
            Logger.info(TAG, "ui(" + type + ") prepare. use Snackbar.");
            // ignoreMute true forces showing. For example, with a button label, muted on and
            // ignoreMute false, nothing is shown and only a warning is logged.
            boolean canShowSnackbar = (ignoreMute || !PointManager.getInstance().isSnackbarMuted());
            if (canShowSnackbar) {
                showSnackbar(actionId, sessionTag, type, sdkTaskNotify);
            } else {
                Logger.warn(TAG, "skip show. snackbar was restricted to be shown. " +
                        "too many negative responses.");
            }
        } else {
            Logger.info(TAG, "ui(" + type + ") prepare. use Toast.");
            boolean canShowToast = (ignoreMute || !PointManager.getInstance().isSnackbarMuted());
            if (canShowToast) {
                showToast(actionId, sessionTag, type, sdkTaskNotify);
            } else {
                Logger.warn(TAG, "skip show. toast was restricted to be shown. " +
                        "too many negative responses.");
            }
        }
    }

    /**
     * Shows the notify content as a toast. Its background and icon come from the toast config for
     * the notify type, and both are null when no config exists.
     */
    public final void showToast(final String actionId, String sessionTag, int type, final SdkTaskNotify sdkTaskNotify) {
        final int notifyType = sdkTaskNotify.getNotifyType();
        final String tips = sdkTaskNotify.getNotifyContent();
        final NotifyConfigBean.Toasts toasts = PointManager.getInstance().findToast(notifyType);

        PointToast toast = PointToast.create(tips, type, actionId, sessionTag, sdkTaskNotify.getTaskId());
        if (toast == null) {
            Logger.info(TAG, "point toast check null. skip show.");
            return;
        }

        toast.setBackgroundColor(toasts == null ? null : toasts.getNotifyBackColour())
                .setIcon(toasts == null ? null : toasts.getNotifyIcon()).present();
    }

    /**
     * Static bridge used by the snackbar click callback; it forwards everything to requestPoints
     * on the given manager.
     */
    public static void collectPoints(
            final NotifyManager notifyManager, final String actionId, String sessionTag, final PointSnackBar snackBar,
            final int type, final long points, final SdkTaskNotify sdkTaskNotify) {
        notifyManager.requestPoints(actionId, sessionTag, snackBar, type, points, sdkTaskNotify);
    }

    /**
     * Sends the points-collect request for a snackbar click. The result is written back to that
     * snackbar by PointsReceiveCallback.
     */
    public final void requestPoints(final String actionId, final String sessionTag, final PointSnackBar snackBar,
                               final int type, final long points,
                               final SdkTaskNotify sdkTaskNotify) {
        // Without a snack bar, no request is sent, since both success and failure handling write
        // to it.
        if (snackBar == null) {
            return;
        }

        final String openId = PointManager.getInstance().getConfigStore().getOpenId();
        final String token = PointManager.getInstance().getConfigStore().getSessionId();

        BaseRequestExecutor executor = new NetDataLoader<>(PointManager.getInstance().getAppContext());
        // ConcurrentHashMap rejects null keys and values. A null open id, token, package name or
        // notify pattern therefore makes put throw NullPointerException before the request is
        // sent.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("openid", openId);
        params.put("token", token);
        params.put("pkgName", PointManager.getInstance().getAppContext().getPackageName());
        // An empty actionId leaves the key out and logs an error, but the request is still sent.
        if (!TextUtils.isEmpty(actionId)) {
            params.put("actionId", actionId);
        } else {
            Logger.error(TAG, "try collect points with null actionId.");
        }
        params.put("notifyPattern", CloseUtils.getNotifyPattern());
        // taskType and extraInfo are sent only when a notify is given, and extraInfo only when it
        // is non-empty.
        if (sdkTaskNotify != null) {
            params.put("taskType", String.valueOf(sdkTaskNotify.getTaskType()));
        }
        if (sdkTaskNotify != null && !TextUtils.isEmpty(sdkTaskNotify.getExtraInfo())) {
            params.put("extraInfo", sdkTaskNotify.getExtraInfo());
        }

        executor.request("https://points.example/sdk/task/receive/point", params, new ResponseParser<ReceivePointsBean>() {
            @Override
            public ReceivePointsBean parseJson(JSONObject jsonObject) {
                // The JSON body is converted to a ReceivePointsBean with Gson by re-serialising
                // the JSONObject to a string.
                return new Gson().fromJson(jsonObject.toString(), ReceivePointsBean.class);
            }
        }, new PointsReceiveCallback(this, snackBar, points, type, actionId, sessionTag, openId, token),
                5);
    }

    public void prepareNotifyDelayed(final SdkTaskNotify sdkTaskNotify,
                                     final String actionId, final String sessionTag, long delayedMillis) {
        // The check is for null, not empty, so an empty popup URL still triggers this prepare
        // step.
        if (sdkTaskNotify != null && sdkTaskNotify.getPopWinUrl() != null) {
            PopWinManager.prepare();
        }

        // PrepareNotifyTask runs on the worker thread after delayedMillis and decides there which
        // thread calls prepareNotify.
        PointManager.getInstance().postToWorkThreadDelayed(
                new PrepareNotifyTask(this, sdkTaskNotify, actionId, sessionTag), delayedMillis);
    }

    public void prepareNotifyWhenReady(final SdkTaskNotify sdkTaskNotify,
                                       final String actionId, final String sessionTag, final long delayedMillis) {
        // When a suitable snack bar is already on the top view, scheduling waits 5000 ms before
        // adding delayedMillis. For example, delayedMillis 1000 gives about 6000 ms in total;
        // otherwise the wait is only delayedMillis.
        if (canShowOnTopView(sdkTaskNotify)) {
            BackgroundExecutor.executeDelayed(new Task() {
                @Override
                public void run() {
                    prepareNotifyDelayed(sdkTaskNotify, actionId, sessionTag, delayedMillis);
                }
            }, 5000);
            return;
        }

        prepareNotifyDelayed(sdkTaskNotify, actionId, sessionTag, delayedMillis);
    }

}
