/* Stand-in for the vendor account SDK (not served by any registry): a request to the account server; with no account app none is sent. */
package com.evmerel.account.base.abspresenter;

public class AbsSysAppOpenTokenPresenter {
    public void getOpenToken(boolean requestFreshToken, android.app.Activity activity, String apkPkgName, com.evmerel.account.base.OnOpentokenResultListener listener) {
    }
}
