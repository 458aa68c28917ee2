package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/** Line spacing and multi-line text sizing. */
public final class VTextUtils {
    private VTextUtils() {}

    /** Adds extraDp of spacing between lines. */
    public static void adjustLineSpace(Context context, TextView view, float extraDp) {
        if (view == null) return;
        view.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, extraDp, context.getResources().getDisplayMetrics()), 1f);
    }

    /**
     * Uses maxSp, stepping down by stepSp to no less than minSp while the text needs more lines than
     * the view allows (measured at the view's width).
     */
    public static void adjustMultiLineTextSize(TextView view, float minSp, float maxSp, float stepSp, boolean unused) {
        if (view == null) return;
        float size = maxSp;
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (width <= 0 || view.getMaxLines() <= 0) return;
        while (size - stepSp >= minSp && new android.text.StaticLayout(view.getText(), view.getPaint(), width,
                android.text.Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).getLineCount() > view.getMaxLines()) {
            size -= stepSp;
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
