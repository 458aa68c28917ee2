/* Stand-in for the vendor account SDK (not served by any registry): where the signed-in account's data comes from. */
package provider;

import android.app.Activity;

public interface AccountInfoProvider {
    String getAccountInfo(String key);

    String getOpenid();

    String getUuid();

    String getAccountRegionCode();

    String getVivoToken();

    String getRawVivoToken();

    boolean isLogin();

    void login(String loginPkgName, String fromDetail, String loginJumpPage, Activity activity);

    String getUserName(boolean desensitization);

    String getPhonenum(boolean desensitization);
}
