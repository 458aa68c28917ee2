/*
 * Callback interface told that a user's token expired, with the open id.
 */
package callback;

public interface UserTokenCallback {
    void onTokenExpired(String openId, String token);
}
