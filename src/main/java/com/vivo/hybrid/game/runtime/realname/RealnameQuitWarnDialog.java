/*
 * Shows the quit-warning dialog in a landscape or portrait layout chosen from the orientation. It
 * fills in the title, header, statement and confirm button from values the caller set beforehand.
 * The header and statement are rendered as HTML and skipped when blank. The statement's links
 * respond to taps. The confirm button takes the caller's label and listener, so the caller decides
 * what confirming does.
 */
package com.vivo.hybrid.game.runtime.realname;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.hybrid.game.runtime.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 退出确认提示弹窗
 */
public class RealnameQuitWarnDialog extends AbstractRealnameDialog {
    public static final String TAG = "RealnameTimeUpDialog";

    public RealnameQuitWarnDialog(Activity context, String orientation) {
        super(context, orientation);
    }

    @Override
    public void onInflate() {
        if ("landscape".equals(mOrientation)) {
            mView = getLayoutInflater().inflate(R.layout.game_realname_quit_warn_dialog_landscape, null);
        } else {
            mView = getLayoutInflater().inflate(R.layout.game_realname_quit_warn_dialog, null);
        }
    }

    @Override
    public void initView() {
        TextView tvTitle = mView.findViewById(R.id.tv_realname_quit_warn_title);
        TextView tvHeader = mView.findViewById(R.id.tv_realname_quit_warn_header);
        TextView tvStatement = mView.findViewById(R.id.tv_realname_quit_warn_statement);
        Button mConfirmBtn = mView.findViewById(R.id.btn_realname_quit_warn_goto);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        if (tvHeader != null && !StringUtils.isBlank(header)) {
            tvHeader.setText(Html.fromHtml(header));
        }
        if (tvStatement != null && !StringUtils.isBlank(statementText)) {
            tvStatement.setText(Html.fromHtml(statementText));
            // Without this movement method, links in the HTML statement would display but not
            // respond to taps.
            tvStatement.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (mConfirmBtn != null) {
            // The label is applied here, so setConfirmText must be called before the view is
            // built.
            mConfirmBtn.setText(confirmText);
            mConfirmBtn.setOnClickListener(onConfirmListener);
        }
    }
}
