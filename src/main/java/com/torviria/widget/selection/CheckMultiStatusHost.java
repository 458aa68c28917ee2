/*
 * Declares a setter for one listener that receives a check view and its new integer status.
 */
package com.torviria.widget.selection;

import android.widget.CompoundButton;

public interface CheckMultiStatusHost {
    void setCheckMultiStatusChangeListener(CheckMultiStatusListener listener);

    interface CheckMultiStatusListener {
        void onCheckStatusChanged(CompoundButton checkView, int status);
    }
}
