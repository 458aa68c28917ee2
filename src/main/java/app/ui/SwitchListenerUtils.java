/*
 * Static helper that takes a CheckListener and a checked flag.
 */
package app.ui;

public final class SwitchListenerUtils {

    public static void notifyListener(CheckListener listener, final boolean isChecked) {
    }
}
