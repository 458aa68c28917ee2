/*
 * Stands in as the account info provider when no usable account source exists. Every getter only
 * writes a debug log and returns null, isLogin always reports false, and getRawVivoToken returns
 * null without logging. The constructor logs which case applies: isVivoPhone() picks one of two
 * log messages. login shows a short toast instead of starting any login flow.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import core.AppContext;
import provider.AccountInfoProvider;
import util.AccountUtils;
import util.Logger;

/**
 * 简单的空实现
 */
public class AccountInfoErrorProvider implements AccountInfoProvider {

    /**
     * Only logs: the device manufacturer, then a message chosen by isVivoPhone(). Nothing is
     * stored, so every instance behaves the same.
     */
    public AccountInfoErrorProvider() {
        Logger.v("AccountInfoErrorImp", "AccountInfoErrorImp : Build.MANUFACTURER:" + Build.MANUFACTURER);
        boolean isVivo = AccountUtils.isVivoPhone();
        String message = "not not vivo phone, not import accountPassport sdk";
        if (isVivo) {
            message = "is vivo Phone but account app is not exists";
        }
        Logger.v("AccountInfoErrorImp", message);
    }

    @Override
    public String getAccountInfo(String key) {
        Logger.d("AccountInfoErrorImp", "getAccountInfo()...");
        return null;
    }

    @Override
    public String getOpenid() {
        Logger.d("AccountInfoErrorImp", "getOpenid()...");
        return null;
    }

    @Override
    public String getUuid() {
        Logger.d("AccountInfoErrorImp", "getUuid()...");
        return null;
    }

    @Override
    public String getAccountRegionCode() {
        Logger.d("AccountInfoErrorImp", "getAccountRegionCode()...");
        return null;
    }

    @Override
    public String getVivoToken() {
        Logger.d("AccountInfoErrorImp", "getvivoToken()...");
        return null;
    }

    @Override
    public boolean isLogin() {
        Logger.d("AccountInfoErrorImp", "isLogin()...");
        return false;
    }

    /**
     * Ignores every argument, including the activity. The toast uses the application context from
     * AppContext, so it can show even when the activity is null. If isVivoPhone() is false, the
     * message says login is not supported on this phone. Otherwise it says the account app is
     * damaged and account features do not work.
     */
    @Override
    public void login(String loginPkgName, String fromDetail, String loginJumpPage, Activity activity) {
        Logger.d("AccountInfoErrorImp", "login()...");
        boolean isVivo = AccountUtils.isVivoPhone();
        Context context = AppContext.getContext();
        String message = "暂时不支持在其他手机上登录vivo账号";
        if (isVivo) {
            message = "vivo账号应用已经损坏，账号功能失效";
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getUserName(boolean desensitization) {
        Logger.d("AccountInfoErrorImp", "getUserName()...");
        return null;
    }

    @Override
    public String getPhonenum(boolean desensitization) {
        Logger.d("AccountInfoErrorImp", "getPhonenum()...");
        return null;
    }

    @Override
    public String getRawVivoToken() {
        return null;
    }
}
