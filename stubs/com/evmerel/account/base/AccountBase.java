/* Stand-in for the vendor account SDK (not served by any registry): the signed-in account's fields, read from the device account (none on this machine); fields only the absent account app knows are null. */
package com.evmerel.account.base;

import android.app.Activity;

import account.AccountInfoSysApp;

/**
 * One shared instance forwards account fields, login state and login to AccountInfoSysApp, the
 * no-argument getters passing false for freshness; name type, sk, sign key and getToken return
 * null.
 */
public final class AccountBase {
    private static final AccountBase INSTANCE = new AccountBase();

    public static AccountBase getInstance() {
        return INSTANCE;
    }

    public String getAccountNameType() {
        return null;
    }

    public String getUserName() {
        return AccountInfoSysApp.getInstance().getUserName(false);
    }

    public String getEmail() {
        return AccountInfoSysApp.getInstance().getEmail(false);
    }

    public String getPhonenum() {
        return AccountInfoSysApp.getInstance().getPhonenum(false);
    }

    public String getSk() {
        return null;
    }

    public String getSignKey() {
        return null;
    }

    public String getUuid() {
        return AccountInfoSysApp.getInstance().getUuid();
    }

    public String getOpenid() {
        return AccountInfoSysApp.getInstance().getOpenid();
    }

    public String getvivoToken() {
        return AccountInfoSysApp.getInstance().getVivoToken();
    }

    public String getAccountRegionCode() {
        return AccountInfoSysApp.getInstance().getAccountRegionCode();
    }

    public String getToken() {
        return null;
    }

    public String getvivotoken() {
        return AccountInfoSysApp.getInstance().getVivoToken();
    }

    public String getUserName(boolean isUpToDate) {
        return AccountInfoSysApp.getInstance().getUserName(isUpToDate);
    }

    public String getEmail(boolean isUpToDate) {
        return AccountInfoSysApp.getInstance().getEmail(isUpToDate);
    }

    public String getPhonenum(boolean isUpToDate) {
        return AccountInfoSysApp.getInstance().getPhonenum(isUpToDate);
    }

    public boolean isLogin() {
        return AccountInfoSysApp.getInstance().isLogin();
    }

    public void login(String pkgName, String fromDetail, String extra, Activity activity) {
        AccountInfoSysApp.getInstance().login(pkgName, fromDetail, extra, activity);
    }
}
