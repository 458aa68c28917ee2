/*
 * An indicator for a banner that inflates a layout holding a selected and a normal child view and
 * shows exactly one of them at a time. Each constructor runs initView, so both child references
 * are set before setSelected is called.
 */
package com.vivo.minigamecenter.widget.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.minigamecenter.R;

public class BannerIndicatorView extends RelativeLayout {
    public View selectedView;
    public View normalView;

    public BannerIndicatorView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        // Inflates with this view as the root, so the children are attached here and the
        // findViewById calls below can find them.
        RelativeLayout.inflate(getContext(), R.layout.c8, this);
        this.selectedView = findViewById(R.id.selected);
        this.normalView = findViewById(R.id.normal);
    }

    public BannerIndicatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public BannerIndicatorView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    /**
     * Overrides View.setSelected to swap visibility: true shows selectedView and hides normalView
     * as GONE so it takes no space, false does the reverse; the superclass method is not called.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            this.selectedView.setVisibility(View.VISIBLE);
            this.normalView.setVisibility(View.GONE);
            return;
        }
        this.selectedView.setVisibility(View.GONE);
        this.normalView.setVisibility(View.VISIBLE);
    }
}
