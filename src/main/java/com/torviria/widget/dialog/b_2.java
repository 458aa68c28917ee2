package com.torviria.widget.dialog;

import android.app.Dialog;

/** Told of each dialog that a builder creates. */
public interface b_2 {
    void l(Dialog dialog);
}
