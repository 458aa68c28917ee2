/*
 * A permission prompt dialog built from its own layout, with a message, accept, reject and close
 * controls. It offers setMessage and setButton in the manner of an alert dialog. Listeners given
 * to setButton are wrapped so that each click reports its button and then dismisses the dialog.
 * dismiss records that it happened, for isDismissed.
 */
package com.vivo.hybrid.game.jsruntime.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.hybrid.game.runtime.R;

public class GamePermissionDialog extends Dialog {
    public TextView mMessage;
    public Button mAcceptButton;
    public Button mRejectButton;
    public ImageView mCloseButton;
    public boolean mIsDismissed;

    public GamePermissionDialog(Context context) {
        super(context, R.style.GameTheme_Dialog);
        initializeViews();
    }

    /**
     * findViewById has to come after setContentView, or every view field would be null. The window
     * is sized to wrap its content.
     */
    private void initializeViews() {
        super.setContentView(R.layout.game_permission_dialog);
        getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mMessage = (TextView) findViewById(R.id.perm_message);
        mAcceptButton = (Button) findViewById(R.id.accept_button);
        mRejectButton = (Button) findViewById(R.id.reject_button);
        mCloseButton = (ImageView) findViewById(R.id.close_button);
    }

    /**
     * Left empty, so titles passed by callers are not shown.
     */
    @Override
    public void setTitle(CharSequence title) {
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    /**
     * The flag is set before super.dismiss and is never cleared, even if the dialog is shown
     * again.
     */
    @Override
    public void dismiss() {
        mIsDismissed = true;
        super.dismiss();
    }

    /**
     * BUTTON_POSITIVE goes to the accept button. BUTTON_NEGATIVE goes to both the reject and close
     * controls, so closing reports a rejection. Any other whichButton is ignored.
     */
    public void setButton(int whichButton, CharSequence text,
            OnClickListener listener) {
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            mAcceptButton.setOnClickListener(new OnClickListenerWrapper(listener, whichButton));
        } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
            mRejectButton.setOnClickListener(new OnClickListenerWrapper(listener, whichButton));
            mCloseButton.setOnClickListener(new OnClickListenerWrapper(listener, whichButton));
        }
    }

    private class OnClickListenerWrapper implements View.OnClickListener {
        public OnClickListener listener;
        public int whichButton;

        public OnClickListenerWrapper(OnClickListener listener, int whichButton) {
            this.listener = listener;
            this.whichButton = whichButton;
        }

        @Override
        public void onClick(View view) {
            // The listener runs before dismiss, so it sees the dialog still showing. A null
            // listener just dismisses.
            if (listener != null) {
                listener.onClick(GamePermissionDialog.this, whichButton);
            }
            dismiss();
        }
    }

    public boolean isDismissed() {
        return mIsDismissed;
    }
}
