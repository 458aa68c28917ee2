/* Stand-in for the vendor account SDK (not served by any registry): makes the account requests' presenters. */
package com.evmerel.account.base;

import com.evmerel.account.base.abspresenter.*;

/**
 * Each call builds a new presenter; its request methods have empty bodies.
 */
public final class PresenterFactory {
    public static AbsVerifyPasswordPresenter getVerifyPasswordPresenter() {
        return new AbsVerifyPasswordPresenter();
    }

    public static AbsAccountInfoResultPresenter getAccountInfoPresenter() {
        return new AbsAccountInfoResultPresenter();
    }

    public static AbsSysAppOpenTokenPresenter getSysAppOpenTokenPresenter() {
        return new AbsSysAppOpenTokenPresenter();
    }

    public static AbsGetAccountPhotoPresenter getAccountPhotoPresenter() {
        return new AbsGetAccountPhotoPresenter();
    }

    public static AbsRetrievedInfoPresenter getRetrievedInfoPresenter() {
        return new AbsRetrievedInfoPresenter();
    }
}
