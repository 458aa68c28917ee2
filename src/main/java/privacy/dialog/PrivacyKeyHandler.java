/*
 * Supplies a static key check with the same shape as an OnKeyListener callback; it ignores every
 * argument, so key events are never consumed.
 */
package privacy.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 默认按键处理：不拦截按键事件，始终返回 false。 */
public final class PrivacyKeyHandler {

    public static boolean shouldIgnoreKey(PrivacyRetainDialogListener ignored,
                                          DialogInterface dialog,
                                          int keyCode,
                                          KeyEvent event) {
        return false;
    }
}
