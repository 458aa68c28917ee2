/* Stand-in for the vendor account SDK (not served by any registry): a request to the account server; with no account app none is sent. */
package com.evmerel.account.base.abspresenter;

public class AbsVerifyPasswordPresenter {
    public void verifyPassword(String account, String password, boolean removeAccount, com.evmerel.account.base.OnPasswordInfoVerifyListener listener) {
    }
}
