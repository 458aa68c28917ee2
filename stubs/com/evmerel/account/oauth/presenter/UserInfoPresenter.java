/* Stand-in for the vendor account SDK (not served by any registry): the user info server is not on this machine, so a fetch answers no user. */
package com.evmerel.account.oauth.presenter;

import android.content.Context;

import com.evmerel.account.oauth.UserInfoCallback;

public class UserInfoPresenter {
    private UserInfoCallback callback;

    public UserInfoPresenter(Context context) {
    }

    public void fetchUserInfo(String appId, String accessToken, UserInfoCallback callback) {
        this.callback = callback;
        if (callback != null) {
            callback.onUseInfoResult(null);
        }
    }

    public void unregisterCallback() {
        callback = null;
    }
}
