/* Stand-in for the vendor account SDK (not served by any registry): a request to the account server; with no account app none is sent. */
package com.evmerel.account.base.abspresenter;

public class AbsGetAccountPhotoPresenter {
    public void getAccountPhoto(com.evmerel.account.base.OnAccountPhotoDataListener listener) {
    }
}
