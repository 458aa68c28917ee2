/* Stand-in for the vendor account SDK (not served by any registry): opens a page of the account app, which is absent, so nothing opens. */
package com.evmerel.account.base.presenter;

import android.app.Activity;

public final class AccountFindPwdPresenter {
    public static void accountFindPwd(int requestCode, boolean fromLogin, Activity activity) {
    }
}
