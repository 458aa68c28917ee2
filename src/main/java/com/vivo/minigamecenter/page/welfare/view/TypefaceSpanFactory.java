/*
 * Wraps a Typeface in a TypefaceSpan; that constructor requires API 28.
 */
package com.vivo.minigamecenter.page.welfare.view;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

public final class TypefaceSpanFactory {
    public static TypefaceSpan createTypefaceSpan(Typeface font) {
        return new TypefaceSpan(font);
    }
}
