/*
 * Collects a name and ID number for real-name registration and hands both to a callback when the
 * confirm button is tapped. onInflate inflates the landscape or portrait layout into mView.
 * initView then binds the inherited title, header, statement and confirm text, the reminder and
 * the exit listener, and keeps references to the two input fields and the loading panel. The
 * confirm click reads the field text at tap time and passes it, with the tapped button, to
 * OnConfirmListener. showLoading shows or hides the loading panel.
 */
package com.vivo.hybrid.game.runtime.realname;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hybrid.game.runtime.R;

/**
 * 实名认证 录入信息页内容
 */
public class RealnameRegisterDialog extends AbstractRealnameDialog {

    public static final String TAG = "RealnameRegisterDialog";

    public View.OnClickListener mOnExitListener;
    /**
     * Looked up on every confirm tap, so it may be set before or after initView; while it is null
     * a tap does nothing.
     */
    public OnConfirmListener mOnConfirmListener;

    /**
     * Assigned in initView and read by the confirm click handler; null until initView has run.
     */
    public EditText mName;
    public EditText mId;
    public String mRemind;
    public LinearLayout loadingProgressLayout;

    public RealnameRegisterDialog(Activity activity, String orientation) {
        super(activity, orientation, true);
    }

    @Override
    public void initView() {
        TextView titleView = (TextView) mView.findViewById(R.id.tv_realname_register_title);
        TextView headerView = (TextView) mView.findViewById(R.id.tv_realname_register_header);
        TextView statementView = (TextView) mView.findViewById(R.id.tv_realname_register_statement);
        TextView remindView = (TextView) mView.findViewById(R.id.tv_realname_register_remind);
        Button btnConfirm = (Button) mView.findViewById(R.id.btn_realname_register_goto);
        ImageView ivExitIcon = (ImageView) mView.findViewById(R.id.iv_realname_register_exit_icon);
        mName = (EditText) mView.findViewById(R.id.et_realname_register_name);
        mId = (EditText) mView.findViewById(R.id.et_realname_register_id);
        // Kept as a field so showLoading can toggle it after initView.
        loadingProgressLayout = (LinearLayout) mView.findViewById(R.id.ll_loading_progress);
        if (titleView != null) {
            titleView.setText(title);
        }

        if (headerView != null) {
            headerView.setText(header);
        }

        if (statementView != null && !TextUtils.isEmpty(statementText)) {
            statementView.setText(Html.fromHtml(statementText));
        }

        if (remindView != null) {
            remindView.setText(mRemind);
        }

        if (btnConfirm != null) {
            btnConfirm.setText(confirmText);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnConfirmListener != null) {
                        // Text is read at tap time, so it reflects whatever the user has typed;
                        // empty fields yield empty strings, and no validation happens here.
                        mOnConfirmListener.onConfirm(v, mName.getText().toString(), mId.getText().toString());
                    }
                }
            });
        }

        if (ivExitIcon != null) {
            // Unlike the confirm callback, the exit listener is captured once here, so it must be
            // set before initView.
            ivExitIcon.setOnClickListener(mOnExitListener);
        }
    }

    @Override
    public void onInflate() {
        if ("landscape".equals(mOrientation)) {
            mView = getLayoutInflater().inflate(
                    R.layout.game_realname_register_dialog_landscape, null);
        } else {
            mView = getLayoutInflater().inflate(
                    R.layout.game_realname_register_dialog, null);
        }
    }

    /**
     * Stores a plain click listener in the inherited field; the confirm button set up in initView
     * calls mOnConfirmListener, not this field.
     */
    @Override
    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnExitListener(View.OnClickListener onExitListener) {
        this.mOnExitListener = onExitListener;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.mOnConfirmListener = onConfirmListener;
    }

    public void setRemind(String remind) {
        this.mRemind = remind;
    }

    /**
     * Before initView the panel reference is null and the call does nothing; hiding uses GONE, so
     * the panel gives up its space in the layout.
     */
    public void showLoading(boolean show) {
        if (loadingProgressLayout != null) {
            loadingProgressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives the tapped view plus the raw name and ID strings exactly as typed.
     */
    public interface OnConfirmListener {
        void onConfirm(View v, String name, String id);
    }
}
