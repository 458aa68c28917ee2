/*
 * Static helper that takes a loading switch listener and a checked flag.
 */
package app.ui;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

public final class LoadingSwitchUtils {

    public static void notifyLoadingListener(VLoadingMoveBoolButton.d_2 listener, final boolean isChecked) {
    }
}
