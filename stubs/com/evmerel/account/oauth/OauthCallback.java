/* Stand-in for the vendor account SDK (not served by any registry): progress and result of an OAuth request. */
package com.evmerel.account.oauth;

public interface OauthCallback {
    void onStartLoading();

    void onEndLoading();

    void onResult(OauthResult result);
}
