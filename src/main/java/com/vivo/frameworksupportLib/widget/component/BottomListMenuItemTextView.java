/*
 * Builds a single-line, centered menu item label that cuts long text off at the end. Its text size
 * comes from a named dimension resource when the runtime has one, and otherwise from a fixed
 * fallback.
 */
package com.vivo.frameworksupportLib.widget.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import lib.core.ui.util.DensityUtil;

public class BottomListMenuItemTextView extends TextView {

    public BottomListMenuItemTextView(Context context) {
        super(context);
        int dimensionId = context.getResources().getIdentifier(
                "vivo:dimen/vivo_context_list_item_text_size", null, null);
        float textSize;
        // getIdentifier returns 0 when no resource has that name, so the size falls back to 18sp
        // converted to pixels through DensityUtil.
        if (dimensionId != 0) {
            textSize = context.getResources().getDimension(dimensionId);
        } else {
            textSize = DensityUtil.sp2px(context, 18.0F);
        }

        // getDimension returns pixels and the fallback is converted to pixels, so the size is
        // applied as PX in both cases.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
