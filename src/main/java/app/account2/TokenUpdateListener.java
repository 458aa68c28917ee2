package app.account2;

/** Told when the system account's token changes; true while a token is present. */
public interface TokenUpdateListener {
    void onTokenUpdate(boolean hasToken);
}
