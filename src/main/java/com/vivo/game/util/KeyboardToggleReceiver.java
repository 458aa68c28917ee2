/*
 * Toggles the soft keyboard when an input-method result reports it hidden, whether it just hid or
 * already was.
 */
package com.vivo.game.util;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

class KeyboardToggleReceiver extends ResultReceiver {
    protected KeyboardToggleReceiver() {
        // With a null Handler, onReceiveResult runs on the delivering thread instead of being
        // posted.
        super(null);
    }

    @Override
    public void onReceiveResult(final int resultCode, final Bundle resultData) {
        if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN
                || resultCode == InputMethodManager.RESULT_HIDDEN) {
            KeyboardUtils.toggleKeyboard();
        }
    }
}
