/*
 * A callback that receives an error code and a message through onError.
 */
package callback;

public interface AdsConfigCallback {
    void onError(int code, String msg);
}
