package app.account2;

/** Receives the account info that the account app sends back, as a JSON text. */
public interface AccountInfoListener {
    void onAccountInfo(String data);
}
