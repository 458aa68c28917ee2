/*
 * Callback interface that sends an activity to a named destination, given an int source.
 */
package callback;

import android.app.Activity;

public interface PageJumpCallback {
    void jumpTo(Activity activity, String dest, int from);
}
