package app.account2;

/**
 * Answer of an account info request: the account fields as a JSON text, or a JSON text with
 * "stat" and "msg" when the request failed.
 */
public interface AccountInfoCallback {
    void onResult(String result);
}
