/*
 * Frame that inflates the error_text layout into itself and shows a message with an image above
 * it, defaulting to the network_loaded_failed drawable; the setters change the text or swap the
 * image.
 */
package com.vivo.hybrid.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.hybrid.platform.common.R;

public class LoadedErrorView extends FrameLayout {
    public TextView errorText;

    public LoadedErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoadedErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.error_text, this, true);
        errorText = (TextView) view.findViewById(R.id.error_text);
        setErrorImage(R.drawable.network_loaded_failed);
    }

    public void setErrorText(int errorTextId) {
        errorText.setText(errorTextId);
    }

    public void setErrorText(String errorText) {
        this.errorText.setText(errorText);
    }

    public void setErrorImage(int imgIcon) {
        // The resource goes in the top compound-drawable slot; passing 0 for the other slots
        // leaves them empty.
        errorText.setCompoundDrawablesWithIntrinsicBounds(0, imgIcon, 0, 0);
    }

    public void setErrorImage(Drawable drawable) {
        // Places the Drawable in the same top slot; a null Drawable clears it.
        errorText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }
}
