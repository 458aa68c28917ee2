package com.torviria.resmap.attr;

import android.view.View;

/** Applies the kit's dimension resources to views. */
public final class ParserUtil {
    private ParserUtil() {}

    /** Sets the view's padding from four dimension resource ids. */
    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        android.content.res.Resources r = view.getResources();
        view.setPadding(r.getDimensionPixelSize(left), r.getDimensionPixelSize(top),
                r.getDimensionPixelSize(right), r.getDimensionPixelSize(bottom));
    }
}
