/*
 * Dims its image when disabled: setEnabled sets image alpha to 255 or 77 (about 30 percent). It
 * does so only when the openV attribute, read at construction from the VTextButton styleable and
 * defaulting to true, is true.
 */
package com.vivo.minigamecenter.reslibs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import res.FontAttrs;

public class VImageView extends AppCompatImageView {
    public boolean vEnabled;

    public VImageView(Context context) {
        this(context, null);
    }

    public VImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default applies when the attribute set omits openV.
        this.vEnabled = true;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, FontAttrs.VTextButton);
        this.vEnabled = a.getBoolean(FontAttrs.VTextButton_openV, true);
        a.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (this.vEnabled) {
            setImageAlpha(enabled ? 255 : 77);
        }
    }
}
