/* Stand-in for the vendor account SDK (not served by any registry): answer of a user info request. */
package com.evmerel.account.oauth;

public interface UserInfoCallback {
    void onUseInfoResult(UserInfoResult result);
}
