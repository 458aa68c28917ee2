package com.vivo.hybrid.game.runtime.hapjs.runtime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** An alert dialog whose buttons take their text as string resources. */
public class CheckableAlertDialog extends AlertDialog {
    public CheckableAlertDialog(Context context) {
        super(context);
    }

    public void setButton(int whichButton, int textId, DialogInterface.OnClickListener listener) {
        setButton(whichButton, getContext().getText(textId), listener);
    }
}
