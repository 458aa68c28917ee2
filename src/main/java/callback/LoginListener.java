/*
 * Two callbacks: one for login success and one for an event carrying a parameters string.
 */
package callback;

public interface LoginListener {
    void onEvent(String webParameters);
    void onLoginSuccess();
}
