/* Stand-in for the vendor account SDK (not served by any registry): events of the account app's service. */
package app.account;

public interface AccountEventListener {
    int getListenerCount();

    void onAccountInfoResult(String accountName, String openId, String token, boolean isNewToken);

    void onAccountVerifyStart(int stateHint, String fromContext, String appName);

    void onAccountVerifyResult(int stat, String msg, String fromContext);

    void onServiceDisconnected();
}
