/*
 * Checkbox that restyles itself, from each of its three constructors, with theme values looked up
 * through ThemeDimens. applyCompatStyle treats a zero resource id as no theme value and then keeps
 * the checkbox's own drawable or text color.
 */
package com.vivo.frameworksupportLib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import compat.framework.support.theme.style.ThemeDimens;

public class CompatCheckBox extends CheckBox {
    public CompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCompatStyle(context);
    }

    public final void applyCompatStyle(Context context) {
        int drawablecheck = ThemeDimens.getInstance(context).getCheckBoxDrawable();
        if(drawablecheck != 0)
            setButtonDrawable(drawablecheck);
        int textcolor = ThemeDimens.getInstance(context).getCheckBoxTextColor();
        // textcolor is a color resource id, resolved through the resources to an actual color
        // before it is set.
        if(textcolor != 0)
            setTextColor(context.getResources().getColor(textcolor));
    }


    public CompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCompatStyle(context);
    }

    public CompatCheckBox(Context context) {
        super(context);
        applyCompatStyle(context);
    }

}
