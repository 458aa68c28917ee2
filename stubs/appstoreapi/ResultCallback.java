// Stand-in for the app store's open-interface result callback (outside SDK, not served).
package appstoreapi;

public interface ResultCallback {
    void onResult(int code, String params);
}
