/*
 * A callback with one method, loadPage, that takes no arguments.
 */
package callback;

public interface AccountLoginCallback {
    void loadPage();
}
