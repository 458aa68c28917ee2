/*
 * Text view that, once built, reads a fontWeight value from its attributes and sets the typeface
 * TypefaceHelper returns for that weight.
 */
package com.vivo.minigamecenter.reslibs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import common.game.ui.res.Styleable;
import common.game.ui.res.TypefaceHelper;

public class HanYiTextView extends AppCompatTextView {

    public HanYiTextView(Context context) {
        this(context, null);
    }

    public HanYiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HanYiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after super, so this typeface replaces any typeface the parent set from its own
        // attributes.
        applyFontWeight(context, attrs);
    }

    public final void applyFontWeight(Context context, AttributeSet attrs) {
        TypedArray hanYiTextView = context.obtainStyledAttributes(attrs, Styleable.HanYiTextView);
        // When the attributes give no fontWeight, the weight falls back to 55.
        int weight = hanYiTextView.getInteger(Styleable.HanYiTextView_fontWeight, 55);
        // Recycled straight after the single read, since only the weight is needed.
        hanYiTextView.recycle();
        Typeface typeface = TypefaceHelper.INSTANCE.getTypeface(weight, 0);
        this.setTypeface(typeface);
    }

}
