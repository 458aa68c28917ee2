/* Stand-in for the vendor account SDK (not served by any registry): the signed-in account's fields. The account app is absent, so there are none; sign-in goes to the system account. */
package com.evmerel.account.base;

import android.app.Activity;

import account.AccountInfoSysApp;

public final class AccountBase {
    private static final AccountBase INSTANCE = new AccountBase();

    public static AccountBase getInstance() {
        return INSTANCE;
    }

    public String getAccountNameType() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public String getPhonenum() {
        return null;
    }

    public String getSk() {
        return null;
    }

    public String getSignKey() {
        return null;
    }

    public String getUuid() {
        return null;
    }

    public String getOpenid() {
        return null;
    }

    public String getvivoToken() {
        return null;
    }

    public String getAccountRegionCode() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getvivotoken() {
        return null;
    }

    public String getUserName(boolean isUpToDate) {
        return null;
    }

    public String getEmail(boolean isUpToDate) {
        return null;
    }

    public String getPhonenum(boolean isUpToDate) {
        return null;
    }

    public boolean isLogin() {
        return AccountInfoSysApp.getInstance().isLogin();
    }

    public void login(String pkgName, String fromDetail, String extra, Activity activity) {
        AccountInfoSysApp.getInstance().login(pkgName, fromDetail, extra, activity);
    }
}
