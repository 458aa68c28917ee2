/*
 * Receives login results: account name, openId, token and a new-token flag.
 */
package app.account2;

/**
 * 登录回调
 */
public interface LoginCallback {
    void onLoginResult(String accountName, String openId, String token, boolean isNewToken);
}
