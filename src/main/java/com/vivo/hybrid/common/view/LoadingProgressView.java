/*
 * Frame that inflates the loading_progress layout into itself and keeps references to its text
 * view and progress bar.
 */
package com.vivo.hybrid.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.hybrid.platform.common.R;

public class LoadingProgressView extends FrameLayout {
    public TextView loadingText;
    public ProgressBar progressBar;

    public LoadingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoadingProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.loading_progress, this, true);
        // Both views are looked up inside the inflated layout, so their ids must exist there or
        // the fields stay null.
        loadingText = (TextView) view.findViewById(R.id.loading_textview);
        progressBar = (ProgressBar) view.findViewById(R.id.loading_progress_bar);
    }

    public void setLoadingText(int textId) {
        // Takes a string resource id, which setText resolves against the view's resources.
        loadingText.setText(textId);
    }

}
