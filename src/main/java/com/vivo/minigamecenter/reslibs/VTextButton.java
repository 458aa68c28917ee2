/*
 * A text view used as a button. Construction reads openV, then attaches the library click
 * animation through a touch listener and makes the view clickable. setEnabled fades the whole view
 * to 0.33 alpha when disabled, but only if openV is true. Each setText call rebuilds the content
 * description from the talkback_button format string and the new text.
 */
package com.vivo.minigamecenter.reslibs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.VViewUtils;

import res.FontAttrs;
import res.FontStrings;

public class VTextButton extends MiniGameTextView {
    public boolean vEnabled;

    public VTextButton(Context context) {
        this(context, null);
    }

    public VTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.vEnabled = true;
        initAttributes2(attrs);
        setupClickAnimation();
    }

    private void initAttributes2(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, FontAttrs.VTextButton);
        this.vEnabled = a.getBoolean(FontAttrs.VTextButton_openV, true);
        a.recycle();
    }

    private void setupClickAnimation() {
        if (isClickAnimEnabled()) {
            VViewUtils.setClickAnimByTouchListener(this);
            setClickable(true);
        }
    }

    /**
     * Public and non-final, so a subclass returning false skips both the click animation and the
     * forced clickable state.
     */
    public boolean isClickAnimEnabled() {
        return true;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (this.vEnabled) {
            float fEnabledAlpha = 0.33f;
            if (enabled) {
                fEnabledAlpha = 1.0f;
            }
            setAlpha(fEnabledAlpha);
        }
    }

    @Override
    public void setText(CharSequence content, TextView.BufferType type) {
        super.setText(content, type);
        // TextView's own constructor calls setText, so this also runs during superclass
        // construction.
        setContentDescription(String.format(getContext().getString(FontStrings.talkback_button), content));
    }
}
