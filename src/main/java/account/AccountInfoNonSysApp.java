/*
 * Reads account fields for an app that is not a system app, from the "BBKOnLineService" bundle of
 * an AccountStore. Each read builds a new AccountStore from the application context and fetches
 * the bundle again, so no values are cached here. The typed getters all go through getAccountInfo
 * with fixed keys. The masked variants prefer a stored encrypted value and fall back to
 * AccountMasker. Login goes to AccountInfoSysApp.
 */
package account;

import android.app.Activity;
import android.os.BaseBundle;
import android.text.TextUtils;

import core.AppContext;
import app.util5.AccountMasker;
import provider.AccountInfoProvider;
import store.AccountStore;
import util.AccountUtils;
import util.Logger;

public class AccountInfoNonSysApp implements AccountInfoProvider {
    /**
     * Lazily created singleton. It is volatile so the double-checked locking in getInstance
     * publishes a fully built instance to other threads.
     */
    public static volatile AccountInfoNonSysApp instance;

    public static AccountInfoNonSysApp getInstance() {
        if (instance == null) {
            synchronized (AccountInfoNonSysApp.class) {
                if (instance == null) {
                    instance = new AccountInfoNonSysApp();
                }
            }
        }
        return instance;
    }

    @Override
    public String getAccountInfo(String key) {
        Logger.d("AccountInfoNonSysAppImpl", "getAccountInfo key: " + key);
        BaseBundle bundle = new AccountStore(AppContext.getContext()).getBundle("BBKOnLineService");
        // A key that is absent yields null, not an empty string, so callers can tell "never
        // stored" apart from an empty stored value.
        if (!bundle.containsKey(key)) {
            return null;
        } else {
            return bundle.getString(key);
        }
    }

    @Override
    public boolean isLogin() {
        // Being logged in means only that an "openid" key exists in the bundle. An openid stored
        // as an empty value still counts as logged in.
        return new AccountStore(AppContext.getContext()).getBundle("BBKOnLineService").containsKey("openid");
    }

    @Override
    public String getOpenid() {
        return getAccountInfo("openid");
    }

    @Override
    public String getUuid() {
        return getAccountInfo("uuid");
    }

    @Override
    public String getAccountRegionCode() {
        return getAccountInfo("regionCode");
    }

    @Override
    public String getVivoToken() {
        // Two spellings of the key are tried: lowercase "vivotoken" first, then camel-case
        // "vivoToken" when the first is null or empty.
        String accountInfo = getAccountInfo("vivotoken");
        if (!TextUtils.isEmpty(accountInfo)) {
            return accountInfo;
        } else {
            return getAccountInfo("vivoToken");
        }
    }

    /**
     * 获取用户名称
     *
     * @param desensitization 是否脱敏
     */
    @Override
    public String getUserName(boolean desensitization) {
        Logger.i("AccountInfoNonSysAppImpl", " ------ getUserName ------ ");
        if (!desensitization) {
            // The unmasked name key depends on the account app generation: "userName" when
            // isNewAccountApp() is true, otherwise "name".
            return getAccountInfo(AccountUtils.isNewAccountApp() ? "userName" : "name");
        }
        // Masked names depend on accountNameType: "phonenum" uses encryptPhone, "email" uses
        // encryptEmail, and any other or missing type returns null. When the encrypted value is
        // empty the masker receives the plain name.
        String accountInfo = getAccountInfo("accountNameType");
        Logger.i("AccountInfoNonSysAppImpl", "account name type is " + accountInfo);
        if (AccountUtils.isNotEmpty(accountInfo)) {
            if (accountInfo.equals("phonenum")) {
                String encryptPhone = getAccountInfo("encryptPhone");
                if (TextUtils.isEmpty(encryptPhone)) {
                    return AccountMasker.INSTANCE.maskPhone(getAccountInfo("phonenum"));
                }
                return encryptPhone;
            } else if (accountInfo.equals("email")) {
                String encryptEmail = getAccountInfo("encryptEmail");
                if (TextUtils.isEmpty(encryptEmail)) {
                    return AccountMasker.INSTANCE.maskEmail(getAccountInfo("email"));
                }
                return encryptEmail;
            }
        }
        return null;
    }

    /**
     * 获取用户手机号
     *
     * @param desensitization 是否脱敏
     */
    @Override
    public String getPhonenum(boolean desensitization) {
        Logger.i("AccountInfoNonSysAppImpl", " ------ getPhonenum ------ ");
        String accountInfo = getAccountInfo("phonenum");
        if (!desensitization) {
            return accountInfo;
        }
        // The encrypted-phone key depends on the account app generation. If it is empty, the plain
        // "phonenum" value read above is masked locally. A missing phone number is passed to
        // maskPhone as null.
        String encryptPhone = getAccountInfo(AccountUtils.isNewAccountApp() ? "encryptPhonenum" : "encryptPhone");
        if (TextUtils.isEmpty(encryptPhone)) {
            return AccountMasker.INSTANCE.maskPhone(accountInfo);
        }
        return encryptPhone;
    }

    @Override
    public String getRawVivoToken() {
        // Unlike getVivoToken, this reads only the lowercase "vivotoken" key and has no camel-case
        // fallback.
        return getAccountInfo("vivotoken");
    }

    @Override
    public void login(String loginPkgName, String fromDetail, String loginJumpPage, Activity activity) {
        // Login does not depend on where the data is read from, so it reuses the system-app flow
        // unchanged.
        AccountInfoSysApp.getInstance().login(loginPkgName, fromDetail, loginJumpPage, activity);
    }
}
