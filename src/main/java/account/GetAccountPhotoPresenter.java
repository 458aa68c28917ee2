/*
 * Handles the response to an account avatar request and reports the result to an
 * AccountResultCallback on the main thread. Success posts a PhotoResultTask carrying the URL. A
 * non-200 status, a parse failure or a network error all go through callbackResult to onFailure.
 * release clears the callback, and both delivery paths check it when they run, so a result that
 * arrives after release is dropped.
 */
package account;

import org.json.JSONObject;

import app.account2.AccountResultCallback;
import net.NetResponseListener;
import request.BaseRequest;
import util.Logger;
import util.MainThreadHandler;

public class GetAccountPhotoPresenter extends BaseRequest implements NetResponseListener {
    public AccountResultCallback callback;

    @Override
    public void onResponse(int responseCode, String response) {
        Logger.debug("GetAccountPhotoPresenter", "GetAccountPhotoRequest respond success");
        try {
            JSONObject json = new JSONObject(response);
            // optInt returns 0 when "stat" is missing, which is handled as a failure.
            int code = json.optInt("stat");
            if (code != 200) {
                callbackResult(code, json.optString("msg"));
            } else {
                String avatarUrl = json.optString("avatarURL");
                MainThreadHandler.get().post(new PhotoResultTask(this, code, avatarUrl));
            }
        } catch (Exception e) {
            Logger.error("GetAccountPhotoPresenter", "", e);
            // Unreadable bodies and transport errors (onError) report the same code, 13.
            callbackResult(13, "网络连接错误");
        }
    }

    @Override
    public void onError(int responseCode, Exception error) {
        callbackResult(13, "网络连接错误");
    }

    public final void callbackResult(final int code, final String message) {
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                // The callback is checked when the runnable runs, not when it is posted.
                if (GetAccountPhotoPresenter.this.callback != null) {
                    Logger.debug("GetAccountPhotoPresenter", "callBackResult callback");
                    GetAccountPhotoPresenter.this.callback.onFailure(code, message);
                }
            }
        });
    }

    @Override
    public void release() {
        this.callback = null;
    }
}
