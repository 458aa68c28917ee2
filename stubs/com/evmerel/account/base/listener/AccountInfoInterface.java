/* Stand-in for the vendor account SDK (not served by any registry): the account fields that the facade answers. */
package com.evmerel.account.base.listener;

public interface AccountInfoInterface {
    String getAccountNameType();

    String getUserName();

    String getEmail();

    String getPhonenum();

    String getSk();

    String getSignKey();

    String getUuid();

    String getOpenid();

    String getvivoToken();

    String getAccountRegionCode();

    boolean isLogin();

    String getUserName(boolean isUpToDate);

    String getEmail(boolean isUpToDate);

    String getPhonenum(boolean isUpToDate);
}
