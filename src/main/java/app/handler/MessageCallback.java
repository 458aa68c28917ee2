/*
 * Single-method callback that SafeHandler calls with each message it handles.
 */
package app.handler;

import android.os.Message;

/**
 * SafeHandler回调接口
 */
public interface MessageCallback {
    void processMessage(Message message);
}
