/*
 * Styles a secondary tip line for dialogs: a fixed 12sp size, theme color, theme start, end and
 * bottom padding with no top padding, and centered text. setTextGravity realigns it with the same
 * mapping as the message view.
 */
package com.vivo.frameworksupportLib.widget.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import lib.core.ui.util.theme.ThemeDimens;

/**
 * 描述: Dialog 提示TextView
 */
public class DialogTipTextView extends TextView {
    public DialogTipTextView(Context context) {
        super(context);
        context.getResources();
        // Unlike the message view, the size here is fixed in sp rather than taken from the theme,
        // so it follows the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(ThemeDimens.getInstance(context).getTipTextColor());
        setPadding(
                ThemeDimens.getInstance(context).getPaddingStart(),
                0,
                ThemeDimens.getInstance(context).getPaddingEnd(),
                ThemeDimens.getInstance(context).getPaddingBottom());
        setGravity(Gravity.CENTER);
    }

    @SuppressLint("RtlHardcoded")
    public void setTextGravity(int gravity) {

        // LEFT maps to START and RIGHT to END, while CENTER, START and END pass through unchanged.
        // Any other value, including combined flags, is ignored.
        switch (gravity) {
            case Gravity.LEFT:
                setGravity(Gravity.START);
                break;
            case Gravity.RIGHT:
                setGravity(Gravity.END);
                break;
            case Gravity.CENTER:
            case Gravity.START:
            case Gravity.END:
                setGravity(gravity);
                break;
        }
    }


}
