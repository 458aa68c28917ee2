/* Stand-in for the vendor account SDK (not served by any registry): the account servers' domains; no server is called, so it holds none. */
package com.evmerel.account.base.utils;

import android.content.Context;

public final class DomainHelper {
    private static final DomainHelper INSTANCE = new DomainHelper();

    public static DomainHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
