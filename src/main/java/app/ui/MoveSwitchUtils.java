/*
 * Static helper that takes a move switch listener and a checked flag.
 */
package app.ui;

import com.torviria.widget.components.switches.VMoveBoolButton;

public final class MoveSwitchUtils {

    public static void notifyMoveListener(VMoveBoolButton.n_2 listener, final boolean isChecked) {
    }
}
