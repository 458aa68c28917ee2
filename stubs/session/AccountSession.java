/*
 * Stand-in for the vendor account SDK's session (not served by any registry). The account app is
 * not on this machine, so the session's provider is the SDK's own error provider: signed out,
 * no account data. The system-app and plain-app providers need that app's service.
 */
package session;

import account.AccountInfoErrorProvider;
import provider.AccountInfoProvider;

public final class AccountSession {
    private static final AccountSession INSTANCE = new AccountSession();
    public final AccountInfoProvider provider = new AccountInfoErrorProvider();

    public static AccountSession getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return provider.isLogin();
    }

    public String getUserId() {
        return provider.getOpenid();
    }

    public String getUuid() {
        return provider.getUuid();
    }

    public String getToken() {
        return provider.getVivoToken();
    }

    public String getUserToken(boolean refresh) {
        return provider.getVivoToken();
    }

    public String getAccessToken() {
        return provider.getRawVivoToken();
    }

    public String getAccountInfo(String key) {
        return provider.getAccountInfo(key);
    }

    public String getRegionCode() {
        return provider.getAccountRegionCode();
    }
}
