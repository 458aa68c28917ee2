/*
 * Keeps one lazily created instance that opens the OAuth activity in landscape or portrait and
 * passes its result string on to the Callback set last. setCallback must run before excute,
 * because excute calls the stored callback directly.
 */
package com.vivo.hybrid.game.feature.service.account;

import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;

public class AccountManagerProxy {
    public static AccountManagerProxy sAccountManagerProxy;

    /**
     * The method is synchronized, so two threads making the first call at the same time still end
     * up with one shared instance.
     */
    public static synchronized AccountManagerProxy getInstance() {
        if (sAccountManagerProxy == null) {
            sAccountManagerProxy = new AccountManagerProxy();
        }
        return sAccountManagerProxy;
    }

    public Callback mCallback;
    /**
     * Hands the result string to the callback from setCallback, so that must be set first.
     */
    public void excute(String code){
        mCallback.onOauthCallback(code);
    }

    public void launchActivity(String appId, String redirectUri, String scope, String type,
                               String state, String orientation) {
        // Only "landscape", in any letter case, picks the landscape activity; null, empty or any
        // other value opens portrait.
        if (!TextUtils.isEmpty(orientation) && orientation.equalsIgnoreCase("landscape")) {
            EmptyActivity.launchLandscapeActivity(RuntimeApplicationDelegate.getInstance()
                    .getContext(), appId, redirectUri, scope, type, state);
        } else {
            EmptyActivity.launchPortraitActivity(RuntimeApplicationDelegate.getInstance()
                    .getContext(), appId, redirectUri, scope, type, state);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
