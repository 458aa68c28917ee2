/*
 * Stand-in for the vendor account SDK's OAuth request (not served by any registry). Authorization
 * is done by the account app, which is not on this machine: every request answers "no account
 * app" to the registered callback.
 */
package com.evmerel.account.oauth;

import com.evmerel.account.oauth.constant.Constant;

public abstract class AbsOauth {
    private OauthCallback callback;

    AbsOauth(Oauth.OauthConfig config) {
    }

    public void registerCallback(OauthCallback callback) {
        this.callback = callback;
    }

    public void unregisterCallback() {
        callback = null;
    }

    public void requestAuth(String responseType) {
        OauthCallback cb = callback;
        if (cb == null) {
            return;
        }
        OauthResult result = new OauthResult();
        result.setStatusCode(Constant.STATUS.STATUS_NO_ACCOUNT_APP);
        result.setStatusMsg(Constant.STATUS_MSG.STATUS_MSG_NO_ACCOUNT_APP);
        cb.onResult(result);
    }
}
