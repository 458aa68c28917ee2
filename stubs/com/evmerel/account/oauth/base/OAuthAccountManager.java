/* Stand-in for the vendor account SDK (not served by any registry): version of the installed account app, -1 without one. */
package com.evmerel.account.oauth.base;

import android.content.Context;

import util.AccountUtils;

public final class OAuthAccountManager {
    private static final OAuthAccountManager INSTANCE = new OAuthAccountManager();

    public static OAuthAccountManager getInstance(Context context) {
        return INSTANCE;
    }

    public int getVersion(Context context) {
        return AccountUtils.getAccountAppVersionCode();
    }
}
