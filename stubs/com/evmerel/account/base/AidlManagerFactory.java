/* Stand-in for the vendor account SDK (not served by any registry): the account app's AIDL services. The app is absent, so no call is answered. */
package com.evmerel.account.base;

import android.app.Activity;

/**
 * All three getters return one shared Manager whose methods have empty bodies: listeners are not
 * kept and no login, account or password request calls back.
 */
public final class AidlManagerFactory {
    private static final Manager MANAGER = new Manager();

    public static Manager getAccountChangeAidlManager() {
        return MANAGER;
    }

    public static Manager getVerifyPwdAidlManager() {
        return MANAGER;
    }

    public static Manager getAccountInfoAidlManager() {
        return MANAGER;
    }

    public static final class Manager {
        public void accountLoginForExternalApp(String pkgName, String fromDetail, String extra, Activity activity) {
        }

        public void registeOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        }

        public void unRegistOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        }

        public void registeonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener listener) {
        }

        public void unRegistonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener listener) {
        }

        public void getAccountInfoRemote(boolean requestFreshToken, Activity activity) {
        }

        public void getAccountInfoForExternalApp(boolean requestFreshToken, Activity activity) {
        }

        public void getAccountInfoForExternalApp(boolean requestFreshToken, String apkPkgName, Activity activity) {
        }

        public void verifyPasswordInfo(Activity activity, String pkgName, int requestCode, Boolean showCancel, String title, String content, String extra) {
        }

        public void verifyPasswordInfo(int requestCode, String pkgName, Activity activity, CharSequence tips) {
        }
    }
}
