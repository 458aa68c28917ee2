/*
 * Builds a long-duration points toast on the current activity and shows it. The toast is either a
 * system text toast or an inflated custom layout with an optional coin icon. present moves work to
 * the main thread and asks the parent class for a show delay, then either cancels or schedules
 * showToast through BackgroundExecutor. A static weak reference tracks the latest toast, so
 * showing a new one dismisses the previous one. The state field moves from pending (1) to shown
 * (2) to finished (3), and dismiss uses it to pick between a cancel and a dismiss notification.
 */
package app.popwin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.vivo.pointsdk.PointSdk;

import java.lang.ref.WeakReference;

import app.pointmanager.PointManager;
import com.vivo.minigamecenter.R;
import util.BackgroundExecutor;
import util.CloseUtils;
import util.DeviceHelper;
import util.Logger;
import util.PopWinReporter;
import util.Task;

public class PointToast extends PointUiAlert {
    public View toastView;
    public Toast toast;
    /**
     * Weak reference to the most recently shown toast, so a finished toast can still be garbage
     * collected.
     */
    public static WeakReference<PointToast> currentRef;
    // 1: 待 show, 2: 已经 show, 3: 已取消或已消失
    public int state = 1;
    /**
     * Pending delayed show, kept so dismiss can remove it before it runs; it stays null when the
     * toast is shown immediately.
     */
    private Task showTask;

    public String source;

    public String pageId;

    public String extra;

    public TextView messageView;
    public boolean useIcon = false;
    public ImageView iconView;

    public PointToast(String message, int displayMode, String pageId, String source, String extra) {
        super(1);
        // If the SDK context or current activity is missing, toast stays null, which later makes
        // showOrDelay notify a cancel instead of showing.
        if (PointSdk.getInstance().getContext() == null) {
            return;
        }
        Activity currentActivity = CloseUtils.getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        this.source = source;
        this.displayMode = displayMode;
        this.pageId = pageId;
        this.extra = extra;
        // For devices flagged by DeviceHelper, toastView, messageView and iconView stay null, so
        // setBackgroundColor and setIcon do nothing.
        if (DeviceHelper.needsSystemToast()) {
            toast = Toast.makeText(currentActivity, Html.fromHtml(message), Toast.LENGTH_LONG);
            return;
        }
        //机型未适配通过displayMode进行系统样式 or sdk自定义样式
        if (3 == displayMode) {
            useIcon = true;
        }
        View contentView;
        if (useIcon) {
            contentView = LayoutInflater.from(currentActivity).inflate(R.layout.pointsdk_toast_with_icon_layout, null);
            iconView = contentView.findViewById(R.id.iv_toast_icon);
            iconView.setImageResource(R.drawable.pointsdk_coin);
        } else {
            contentView = LayoutInflater.from(currentActivity).inflate(R.layout.pointsdk_toast_no_icon_layout, null);
        }
        if (contentView != null) {
            toastView = contentView.findViewById(R.id.rl_toast_view);
            messageView = contentView.findViewById(R.id.tv_toast_msg);
            messageView.setText(Html.fromHtml(message));
            toast = new Toast(currentActivity);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(contentView);
        }
    }

    /**
     * @param message           点积分浮层提醒的消息
     * @param displayMode       点积分浮层提醒的显示方式
     * @param pageId            页面ID
     * @param source            来源
     * @param extra             额外参数
     * @return 浮层的封装实例，消息为空时返回 null
     */
    public static PointToast create(String message, int displayMode, String pageId, String source, String extra) {
        // A null or empty message yields null, so callers must check the result before calling
        // present.
        if (TextUtils.isEmpty(message)) {
            Logger.warn("PointToast", "try make toast with empty text, return null");
            return null;
        }
        return new PointToast(message, displayMode, pageId, source, extra);
    }

    public final void dismiss() {
        if (toast != null) {
            toast.cancel();
            // State 1 removes the pending show task and reports a cancel. State 2 removes the
            // scheduled dismiss task so dismiss is reported only once. State 3 returns without
            // changes.
            if (state == 1) {
                if (showTask != null) {
                    BackgroundExecutor.remove(showTask);
                }
                notifyCanceled();
            } else if (state == 2) {
                BackgroundExecutor.remove(dismissTask);
                notifyDismiss();
            } else {
                return;
            }
            state = 3;
        }
    }

    public final void replacePrevious() {
        if (currentRef != null) {
            PointToast previous = currentRef.get();
            if (previous != null) {
                previous.dismiss();
            }
        }
        // Registered before show() so that a later toast can dismiss this one.
        currentRef = new WeakReference<>(PointToast.this);
    }


    public final void showToast() {
        try {
            // Dismissing the previous toast first keeps at most one tracked points toast on
            // screen.
            replacePrevious();
            toast.show();
            // If show() throws, listeners get canceled instead of after-show, and state becomes 3.
            state = 2;
            super.notifyAfterShow();
            PopWinReporter.report(1, this.getDisplayMode(), -1, pageId, source, "", extra);

            // 3.5 秒后按已消失处理
            BackgroundExecutor.postDelayed(dismissTask, 3500L);
        } catch (Throwable e) {
            Logger.error("PointToast", "error in show toast", e);
            super.notifyCanceled();
            state = 3;
        }
    }

    /**
     * Posted by showToast with a 3500 ms delay; dismiss removes it when the toast closes earlier,
     * so listeners get one dismiss notification.
     */
    public final Task dismissTask = new Task() {
        @Override
        public void run() {
            PointToast.super.notifyDismiss();
            state = 3;
        }
    };

    /**
     * 延时并显示
     */
    public final void scheduleShow(int delay) {
        // 上限、下限保护
        if (delay < 0) {
            // Clamps the delay to the range 0 to 5000 ms, so -20 becomes 0 and 8000 becomes 5000.
            delay = 0;
        }
        if (delay > 5000) {
            delay = 5000;
        }
        // Only a zero delay on the main thread shows at once; from any other thread even a zero
        // delay is posted through BackgroundExecutor.
        if (Thread.currentThread() == Looper.getMainLooper().getThread() && delay <= 0) {
            showToast();
        } else {
            BackgroundExecutor.postDelayed(showTask = new Task() {
                @Override
                public void run() {
                    showToast();
                }
            }, delay);
        }
    }

    /**
     * 在主线程中显示 PointToast
     */
    public void present() {
        // With the switch off, the method returns without notifying any listener.
        if (!PointManager.getInstance().isSnackbarEnabled()) {
            Logger.warn("PointToast", "ui switch off. skip toast present.");
            return;
        }
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            BackgroundExecutor.postToMain(new Task() {
                @Override
                public void run() {
                    showOrDelay();
                }
            });
        } else {
            showOrDelay();
        }
    }

    private void showOrDelay() {
        int delay = super.queryShowDelay();
        // A delay above 5000 ms is canceled here rather than clamped, so 6000 cancels while 5000
        // shows after five seconds.
        if (toast != null && delay <= 5000) {
            scheduleShow(delay);
        } else {
            // cancel to show
            super.notifyCanceled();
        }
    }

    /**
     * 为 PointToast 设置背景颜色
     *
     * @param color 背景颜色
     * @return PointToast
     */
    public PointToast setBackgroundColor(String color) {
        // Only the custom layouts set toastView, so system toasts skip recoloring.
        if (toastView == null || TextUtils.isEmpty(color)) {
            return this;
        }
        try {
            GradientDrawable background = new GradientDrawable();
            // An unparseable colour string throws, which is caught below and leaves the layout's
            // own background in place.
            int backgroundColor = Color.parseColor(color);
            // A 10 px radius is used when no context or resources are available.
            float radius = 10.0f;
            Context context = PointSdk.getInstance().getContext();
            if (context != null) {
                Resources resources = CloseUtils.currentResources();
                if (resources != null) {
                    radius = resources.getDimension(R.dimen.pointsdk_radius_toast);
                }
            }
            background.setCornerRadius(radius);
            background.setColor(backgroundColor);
            toastView.setBackground(background);
        } catch (Exception e) {
            Logger.error("PointToast", "toastBackgroundColor: exception found. use default color", e);
        }
        return this;
    }

    /**
     * 设置 PointToast 显示的图片
     *
     * @param url     图片地址
     * @return PointToast
     */
    public PointToast setIcon(final String url) {
        // Runs on the main thread because Glide loads into a view. The method returns before the
        // image loads, and nothing happens unless the icon layout was inflated.
        BackgroundExecutor.postToMain(new Task() {
            @Override
            public void run() {
                if (iconView == null || TextUtils.isEmpty(url)) {
                    return;
                }
                Glide.with(iconView)
                   .load(url)
                    .placeholder(R.drawable.pointsdk_coin)
                   .dontTransform()
                   .into(iconView);
            }
        });
        return this;
    }


}
