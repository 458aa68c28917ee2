package runtime.platform.sdk.callback;

// Stand-in for the quick-app SDK's callback to the host activity (the SDK is not in this tree).

public interface QuickAppCallback {
    void onFailed(int errorCode, String errorMsg);
}
