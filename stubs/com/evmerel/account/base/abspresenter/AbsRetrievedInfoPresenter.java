/* Stand-in for the vendor account SDK (not served by any registry): a request to the account server; with no account app none is sent. */
package com.evmerel.account.base.abspresenter;

public class AbsRetrievedInfoPresenter {
    public void retrievedAccount(com.evmerel.account.base.OnRetrievedInfoListener listener) {
    }
}
