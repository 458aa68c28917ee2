/* Stand-in for the vendor account SDK (not served by any registry): the account app's openid/token service; with no account app no data comes. */
package com.evmerel.account.base.manager;

import com.evmerel.account.base.OnAccountDataListener;

public final class GetOpenidVivoTokenAidlManager {
    private static final GetOpenidVivoTokenAidlManager INSTANCE = new GetOpenidVivoTokenAidlManager();

    public static GetOpenidVivoTokenAidlManager getInstance() {
        return INSTANCE;
    }

    public void getAccountData(OnAccountDataListener listener) {
    }

    public void removeListener() {
    }
}
