/* Stand-in for the vendor account SDK (not served by any registry): open-token commands; with no account app each is answered by nothing and returned idle. */
package com.evmerel.account.base.command;

import android.app.Activity;

import com.evmerel.account.base.OnAccountInfoRemouteResultListener;

public final class CommandExecutor {
    public static AbsCommand getOpenToken(boolean requestFreshToken, Activity activity, OnAccountInfoRemouteResultListener listener) {
        return new AbsCommand();
    }

    public static AbsCommand getOpenTokenOversea(boolean requestFreshToken, String openid, Activity activity, OnAccountInfoRemouteResultListener listener) {
        return new AbsCommand();
    }
}
