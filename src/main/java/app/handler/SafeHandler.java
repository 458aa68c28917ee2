/*
 * Handler that holds its callback only through a WeakReference and runs it on the given Looper's
 * thread; once the callback has been garbage-collected, arriving messages are dropped.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 通过弱引用持有回调的Handler，避免Handler造成内存泄漏
 */
public class SafeHandler extends Handler {

    public WeakReference<MessageCallback> listener;

    public SafeHandler(MessageCallback listener, Looper looper) {
        super(looper);
        this.listener = new WeakReference<>(listener);
    }


    /**
     * With removeSame, every pending message with the same what code is cleared first, so only
     * this one stays queued; a null msg is ignored.
     */
    public void sendReplacing(Message msg, boolean removeSame, long delayMillis) {
        if (msg == null) return;
        if (removeSame) {
            this.removeMessages(msg.what);
        }
        sendMessageDelayed(msg, delayMillis);
    }


    public void sendObjectDelayed(int what, Object obj, long delayMillis) {
        Message message = this.obtainMessage(what, obj);
        sendReplacing(message, false, delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback messageListener = listener.get();
        //回调已被回收时，什么都不处理
        if (messageListener == null) {
            return;
        }
        messageListener.processMessage(msg);
    }
}
