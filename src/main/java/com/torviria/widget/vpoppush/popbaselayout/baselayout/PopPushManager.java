/*
 * Decides which pop-up is on screen: at most one record is current and one is pending, and each
 * record holds a duration and a weak reference to its callback. show2 and dismiss2 request
 * changes. A showing pop-up is first asked to dismiss, and the pending one is shown only when its
 * owner reports back through onDismissed, which calls showNext. Timeouts are main-looper messages
 * whose token is the record itself. The public entry points synchronize on lock, while the final
 * helpers take no lock and are called from inside those blocks.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 管理当前显示的弹窗 {@link #current} 与等待显示的弹窗 {@link #pending}，并负责按时长超时关闭。
 */
public final class PopPushManager {
    /**
     * The manager keeps callbacks only weakly, so a collected callback is treated as gone.
     */
    public interface PopPushCallback {
        /**
         * 需要显示弹窗时调用。
         */
        void show();

        /**
         * 需要关闭弹窗时调用。
         *
         * @param event 关闭弹窗的原因。
         */
        void dismiss(int event);
    }

    // 管理器 Handler 的 what
    private static final int MSG_TIMEOUT = 0;

    /**
     * Created on the first getInstance call.
     */
    public static PopPushManager sInstance;

    public static PopPushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PopPushManager();
        }
        return sInstance;
    }

    public final Object lock;
    public final Handler handler;

    public PopPushRecord current;
    public PopPushRecord pending;

    public PopPushManager() {
        lock = new Object();
        // Bound to the main looper, so a timeout and the dismiss call it triggers run on the main
        // thread.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                int what = message.what;
                if (what == MSG_TIMEOUT) {
                    // The record placed in obj by scheduleTimeout.
                    PopPushRecord record = (PopPushRecord) message.obj;
                    onTimeout(record);
                    return true;
                }
                return false;
            }
        });
    }

    public static class PopPushRecord {
        public final WeakReference<PopPushCallback> callback;
        /**
         * A positive value is milliseconds, -1 means 1500 ms, -2 means no timeout, and any other
         * value means 5000 ms.
         */
        public int duration;

        /**
         * Set by pause and cleared by resume; while it is true, the record's timeout message has
         * been removed.
         */
        public boolean paused;

        public PopPushRecord(int duration, PopPushCallback callback) {
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }

        public boolean matchesCallback(PopPushCallback callback) {
            // Compares by identity. The result is false for a null argument, and also false once
            // the weak reference is cleared, because get() then returns null.
            return callback != null && this.callback.get() == callback;
        }
    }

    /**
     * 当弹窗想要显示时调用此方法。
     *
     * @param duration 单次弹出的时长
     * @param callback 要显示的弹窗回调。
     */
    public void show2(int duration, PopPushCallback callback) {
        synchronized (lock) {
            // For the pop-up already showing, only the duration changes and its countdown
            // restarts; it is neither shown again nor dismissed.
            if (isCurrentRecord(callback)) {
                // 更新当前弹窗的时长
                PopPushRecord record = current;
                record.duration = duration;
                // 重新安排超时时间
                handler.removeCallbacksAndMessages(record);
                scheduleTimeout(current);
                return;
            } else if (isQueued(callback)) {
                pending.duration = duration;
            } else {
                // 新的弹窗，放入 pending 中。
                pending = new PopPushRecord(duration, callback);
            }

            // 如果有弹窗正在显示，请求其关闭 dismiss。
            if (current != null) {
                // Event 4 goes to the showing pop-up; if its callback is alive, the pending record
                // waits for onDismissed. If the callback was collected, current is cleared and the
                // pending record is shown at once.
                if (dismissRecord(current, 4)) {
                    // 等待 current 弹窗关闭
                    return;
                }
            }

            // 如果没有正在显示的弹窗，显示 pending 的弹窗
            current = null;
            showNext();
        }
    }

    /**
     * 当弹窗想要隐藏时调用此方法。
     *
     * @param callback 要关闭的弹窗回调。
     *                 如果给定的回调对应于当前 {@link #current} 弹窗或等待中的 {@link #pending} 弹窗，
     *                 将其 {@link PopPushRecord} 传递给 {@link #dismissRecord(PopPushRecord, int)}。
     */
    public void dismiss2(PopPushCallback callback, int event) {
        synchronized (lock) {
            if (isCurrentRecord(callback)) {
                // Does nothing when the callback matches neither record.
                dismissRecord(current, event);
            } else if (isQueued(callback)) {
                dismissRecord(pending, event);
            }
        }
    }

    /**
     * 在显示持续时间过后会调用此方法。
     *
     * @param record 要超时的弹窗 {@link PopPushRecord}。
     */
    public void onTimeout(PopPushRecord record) {
        synchronized (lock) {
            // The identity check ignores stale messages for records that are no longer current or
            // pending; event 2 marks a timeout.
            if (current == record || pending == record) {
                dismissRecord(record, 2);
            }
        }
    }

    /**
     * 如果给定的弹窗是当前弹窗，则返回 true。
     *
     * @param callback 正在检查的弹窗回调。
     */
    public boolean isCurrent(PopPushCallback callback) {
        synchronized (lock) {
            return isCurrentRecord(callback);
        }
    }

    /**
     * 如果给定的弹窗是当前或等待的弹窗，则返回 true。
     *
     * @param callback 正在检查的弹窗回调。
     */
    public boolean isShowingOrQueued(PopPushCallback callback) {
        synchronized (lock) {
            return isCurrentRecord(callback) || isQueued(callback);
        }
    }

    /**
     * 如果当前的 {@link PopPushRecord} 与指定的回调关联，则返回 true
     */
    public final boolean isCurrentRecord(PopPushCallback callback) {
        return current != null && current.matchesCallback(callback);
    }

    /**
     * 如果给定回调的 {@link PopPushRecord} 被排队，则返回 true
     */
    public final boolean isQueued(PopPushCallback callback) {
        return pending != null && pending.matchesCallback(callback);
    }

    /**
     * 当给定回调对应的弹窗已关闭时调用
     */
    public void onDismissed(PopPushCallback callback) {
        synchronized (lock) {
            // Only the current pop-up advances the queue; reports from any other callback are
            // ignored.
            if (isCurrentRecord(callback)) {
                // 如果当前弹窗已隐藏，则将其取消引用
                current = null;
                // 显示下一条弹窗
                if (pending != null) {
                    showNext();
                }
            }
        }
    }

    /**
     * 如果给定的弹窗是当前弹窗，则重新安排其超时时间
     */
    public void pauseTimeout(PopPushCallback callback) {
        synchronized (lock) {
            if (isCurrentRecord(callback)) {
                // Restarts the countdown from the full duration, without reading or changing
                // paused.
                scheduleTimeout(current);
            }
        }
    }

    /**
     * 如果给定的弹窗是当前弹窗，且未设置暂停，则暂停其超时
     */
    public void pause(PopPushCallback callback) {
        synchronized (lock) {
            if (isCurrentRecord(callback)) {
                // 如果当前的(弹窗)存在且没有被设置暂停，就暂停它
                PopPushRecord record = current;
                if (!record.paused) {
                    record.paused = true;
                    // 移除超时消息
                    handler.removeCallbacksAndMessages(record);
                }
            }
        }
    }

    /**
     * 如果给定的弹窗是当前暂停的弹窗，则恢复其超时
     */
    public void resume(PopPushCallback callback) {
        synchronized (lock) {
            if (isCurrentRecord(callback)) {
                // 如果当前（弹窗）存在并且设置了暂停，则恢复它
                PopPushRecord record = current;
                if (record.paused) {
                    record.paused = false;
                    // 重新安排超时
                    scheduleTimeout(record);
                }
            }
        }
    }

    public final void scheduleTimeout(PopPushRecord record) {
        // Examples: a duration of 3000 fires after 3000 ms, -1 fires after 1500 ms, and 0 fires
        // after 5000 ms.
        if (record.duration == -2) {
            // 无限时长，不安排超时
            return;
        }

        int duration;
        if (record.duration > 0) {
            duration = record.duration;
        } else if (record.duration == -1) {
            duration = 1500;
        } else {
            duration = 5000;
        }
        // Removing first leaves at most one timeout message per record.
        handler.removeCallbacksAndMessages(record);
        Message message = Message.obtain(handler, MSG_TIMEOUT, record);
        handler.sendMessageDelayed(message, duration);
    }

    /**
     * Requests an dismiss operation to the specified record.
     * <p>
     * 向指定的弹窗请求关闭 dismiss 操作
     *
     * @return 如果弹窗的回调还在，并且请求成功，则返回 true；否则返回 false。
     */
    public final boolean dismissRecord(PopPushRecord record, int event) {
        // Does not clear current or pending; that happens when the pop-up later calls onDismissed.
        // A false result leaves the caller to handle the lost callback, as show2 does.
        PopPushCallback callback = record.callback.get();
        if (callback != null) {
            // 移除任何超时回调
            handler.removeCallbacksAndMessages(record);
            callback.dismiss(event);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示下一条弹窗
     */
    public final void showNext() {
        // No timeout is scheduled here.
        if (pending == null) {
            return;
        }
        current = pending;
        pending = null;
        PopPushCallback callback = current.callback.get();
        if (callback != null) {
            callback.show();
        } else {
            // 如果下一条弹窗的回调丢失，清除 current
            current = null;
        }
    }
}
