/* Stand-in for the vendor account SDK (not served by any registry): keeps the application context for the SDK. */
package com.evmerel.account.oauth.init;

import android.content.Context;

import core.AppContext;

public final class AccountInitializer {
    private AccountInitializer() {
    }

    public static void init(Context context) {
        AppContext.setContext(context);
    }
}
