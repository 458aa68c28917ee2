/*
 * Stacks dialog content vertically. The message view is always added; the tip view and the
 * checkbox are added only when their text is non-empty. The gravity setters forward to the message
 * and tip views, and do nothing for a tip that was never created.
 */
package com.vivo.frameworksupportLib.widget.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.vivo.frameworksupportLib.widget.CompatCheckBox;

import lib.core.ui.util.theme.ThemeDimens;

/**
 * 描述: 自定义布局
 */
public class CustomDialogLayout extends LinearLayout {

    /**
     * Left null when the constructor got null or empty checkbox text, so callers must check it
     * before reading its checked state.
     */
    public CheckBox checkBox;
    public DialogMessageTextView messageView;
    public DialogTipTextView tipView;

    public CustomDialogLayout(Context context, String message, String tips, String checkBoxText) {
        super(context);

        setOrientation(VERTICAL);

        messageView = new DialogMessageTextView(context);
        messageView.setText(message);
        addView(messageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // TextUtils.isEmpty treats null and "" alike, so either value skips the tip and leaves
        // tipView null.
        if (!TextUtils.isEmpty(tips)) {
            tipView = new DialogTipTextView(context);
            tipView.setText(tips);
            addView(tipView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (!TextUtils.isEmpty(checkBoxText)) {
            checkBox = new CompatCheckBox(context);
            checkBox.setText(checkBoxText);
            addView(checkBox);
            // The margin is applied after addView because addView without params gives the
            // checkbox default LinearLayout params. Before that, getLayoutParams could be null and
            // the margin would be skipped.
            applyCheckBoxMargin(context, checkBox);
        }
    }

    public final void applyCheckBoxMargin(Context context, CheckBox checkBox) {
        int margin = ThemeDimens.getInstance(context).getCheckBoxMargin();
        // The cast relies on the params having been made by this LinearLayout. Null params leave
        // the margins unset rather than failing.
        LayoutParams layoutParams = (LayoutParams) checkBox.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);
            checkBox.setLayoutParams(layoutParams);
        }
    }

    public void setMessageGravity(int gravity) {
        if (messageView != null) {
            messageView.setTextGravity(gravity);
        }
    }

    public void setTipGravity(int gravity) {
        if (tipView != null) {
            tipView.setTextGravity(gravity);
        }
    }
}
