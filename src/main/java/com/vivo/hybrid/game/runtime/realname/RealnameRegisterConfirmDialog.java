/*
 * Shows a second-step confirmation of real-name registration details, with the name and ID number
 * passed in through the setters displayed back alongside a title, an HTML statement, a reminder, a
 * confirm button and an exit icon. Callers set the name, ID, reminder and exit listener first.
 * onInflate then inflates a landscape or portrait layout into mView. initView copies these values,
 * plus the inherited title, statement, confirm text and confirm listener, into the views once.
 * Each view lookup is null-checked, so a layout lacking a view just skips that value.
 */
package com.vivo.hybrid.game.runtime.realname;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.hybrid.game.runtime.R;

/**
 * 实名认证 二次确认录入信息页
 */

public class RealnameRegisterConfirmDialog extends AbstractRealnameDialog {
    public static final String TAG = "RealnameRegisterConfirmDialog";

    /**
     * Bound to the exit icon in initView; assigning it after initView has run does not reach the
     * icon.
     */
    public View.OnClickListener onExitListener;

    /**
     * Name, ID number and reminder are shown as given; a null value leaves the view empty, because
     * TextView.setText treats null as empty text.
     */
    public String mRegName;
    public String mRegId;
    public String mRemind;

    public RealnameRegisterConfirmDialog(Activity activity, String orientation) {
        super(activity, orientation);
    }

    /**
     * Dereferences mView without a check, so it relies on onInflate having set it; values are read
     * here once, so later setter calls do not refresh the screen.
     */
    @Override
    public void initView() {

        TextView titleView = (TextView) mView.findViewById(
                R.id.tv_realname_reg_confirm_title);

        TextView statementView = (TextView) mView.findViewById(
                R.id.tv_realname_reg_confirm_statement);

        TextView remindView = (TextView) mView.findViewById(
                R.id.tv_realname_reg_confirm_remind);

        Button btnConfirm = (Button) mView.findViewById(
                R.id.btn_realname_reg_confirm_goto);

        ImageView ivExitIcon = (ImageView) mView.findViewById(
                R.id.iv_realname_reg_confirm_exit_icon);

        // These are looked up as plain TextView and only written to, so nothing is read back from
        // them in this class.
        TextView etName = (TextView) mView.findViewById(
                R.id.et_realname_reg_confirm_name);

        TextView etId = (TextView) mView.findViewById(
                R.id.et_realname_reg_confirm_id);

        if (titleView != null) {
            titleView.setText(title);
        }

        // The statement is parsed as HTML and applied only when non-empty; otherwise the layout's
        // own text stays.
        if (statementView != null && !TextUtils.isEmpty(statementText)) {
            statementView.setText(Html.fromHtml(statementText));
        }

        if (remindView != null) {
            remindView.setText(mRemind);
        }

        if (btnConfirm != null) {
            btnConfirm.setText(confirmText);
            btnConfirm.setOnClickListener(onConfirmListener);
        }

        if (ivExitIcon != null) {
            ivExitIcon.setOnClickListener(onExitListener);
        }

        if (etName != null) {
            etName.setText(mRegName);
        }

        if (etId != null) {
            etId.setText(mRegId);
        }

    }

    @Override
    public void onInflate() {
        // Any orientation other than exactly "landscape", including null, gets the portrait
        // layout; calling equals on the literal keeps a null orientation from throwing.
        if ("landscape".equals(mOrientation)) {
            mView = getLayoutInflater().inflate(
                    R.layout.game_realname_register_confirm_dialog_landscape, null);
        } else {
            mView = getLayoutInflater().inflate(
                    R.layout.game_realname_register_confirm_dialog, null);
        }
    }

    public void setOnExitListener(View.OnClickListener onExitListener) {
        this.onExitListener = onExitListener;
    }

    public void setRegId(String regId) {
        this.mRegId = regId;
    }

    public void setRegName(String regName) {
        this.mRegName = regName;
    }

    public void setRemind(String remind) {
        this.mRemind = remind;
    }

}
