/*
 * Styles a dialog message with theme-supplied pixel text size, color and padding, a 50dp minimum
 * height and centered text. setTextGravity lets callers realign the text, turning absolute left
 * and right into start and end so alignment follows layout direction.
 */
package com.vivo.frameworksupportLib.widget.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import lib.core.ui.util.DensityUtil;
import lib.core.ui.util.theme.ThemeDimens;

/**
 * 描述: Dialog 消息TextView
 */
public class DialogMessageTextView extends TextView {
    public DialogMessageTextView(Context context) {
        super(context);
        context.getResources();
        // ThemeDimens supplies the size already in pixels, hence COMPLEX_UNIT_PX.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeDimens.getInstance(context)
                .getMessageTextSize());
        setTextColor(ThemeDimens.getInstance(context).getMessageTextColor());
        int paddingTop = ThemeDimens.getInstance(context).getPaddingTop();
        int paddingBottom = ThemeDimens.getInstance(context).getPaddingBottom();
        setPadding(ThemeDimens.getInstance(context).getPaddingStart(), paddingTop,
                ThemeDimens.getInstance(context).getPaddingEnd(), paddingBottom);
        setMinHeight(DensityUtil.dp2px(context, 50.0F));
        setGravity(Gravity.CENTER);
    }

    @SuppressLint("RtlHardcoded")
    public void setTextGravity(int gravity) {

        // Only LEFT, RIGHT, CENTER, START and END are handled; any other value, including combined
        // flags such as LEFT|TOP, leaves the gravity unchanged. For example, Gravity.LEFT becomes
        // START, so in a right-to-left layout the text sits on the right.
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
