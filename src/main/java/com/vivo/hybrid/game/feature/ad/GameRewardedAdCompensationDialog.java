/*
 * Builds the rewarded ad compensation notice on the base dialog's frame. onInflate creates the
 * view from its layout. initView fills the title, the statement and the confirm button from fields
 * the base class holds, and wires the confirm click to the inherited listener. Back goes to an
 * optional listener instead of closing the dialog.
 */
package com.vivo.hybrid.game.feature.ad;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.realname.AbstractRealnameDialog;

/**
 * The rewarded ad's compensation notice: when no ad fills, the game gets its reward through this
 * dialog (a title, a statement and one confirm button, or back).
 */
public class GameRewardedAdCompensationDialog extends AbstractRealnameDialog {

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    public OnBackPressedListener mOnBackPressedListener;

    public GameRewardedAdCompensationDialog(Activity activity, String orientation) {
        super(activity, orientation);
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        mOnBackPressedListener = listener;
    }

    @Override
    public void onInflate() {
        mView = getLayoutInflater().inflate(R.layout.game_rewarded_ad_compensation_dialog, null);
    }

    @Override
    public void initView() {
        ((TextView) mView.findViewById(R.id.tv_rewarded_ad_compensation_title)).setText(title);
        ((TextView) mView.findViewById(R.id.tv_rewarded_ad_compensation_statement)).setText(statementText);
        Button confirm = mView.findViewById(R.id.btn_rewarded_ad_compensation_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(onConfirmListener);
    }

    /**
     * Does not call the superclass, so back never dismisses the dialog by itself; with no listener
     * set, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (mOnBackPressedListener != null) {
            mOnBackPressedListener.onBackPressed();
        }
    }
}
