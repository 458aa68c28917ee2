/*
 * Callback that takes a callback id; BbkAccountManager adds and removes it through
 * CustomVerifyManager.
 */
package app.account2;

public interface CustomVerifyListener {
    void onVerify(String callbackId);
}
