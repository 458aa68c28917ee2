package com.vivo.hybrid.game.runtime.hapjs.runtime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.vivo.hybrid.game.runtime.R;

/** Tells the player that the game stopped with an error; the only way on is to quit it. */
public class GameExceptionDialog extends AlertDialog {
    public GameExceptionDialog(Context context, String orientation, String packageName) {
        super(context);
        setMessage(context.getString(R.string.dlg_page_error_message));
        setCancelable(false);
        setButton(BUTTON_POSITIVE, context.getText(R.string.dlg_btn_quit), (dialog, which) -> {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
    }
}
