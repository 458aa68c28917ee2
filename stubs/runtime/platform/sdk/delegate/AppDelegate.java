package runtime.platform.sdk.delegate;

// Stand-in for the quick-app SDK's delegate of a quick app shown in a host activity (the SDK is not
// in this tree): the members that the host activity forwards to.

import android.content.Intent;

public interface AppDelegate {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** True when the quick app went back a page itself. */
    boolean goBack();

    void destroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
