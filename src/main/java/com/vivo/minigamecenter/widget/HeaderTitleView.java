/*
 * A header bar layout with a back icon and a title text, both found by id only once the layout's
 * children have been inflated. A HeaderBackClickListener built with this view is attached to the
 * back icon. The two static getters let outside code read the stored back click listener and the
 * construction context. setTitleText needs onFinishInflate to have run first.
 */
package com.vivo.minigamecenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mini.game.widget.HeaderBackClickListener;

import com.vivo.minigamecenter.R;

public class HeaderTitleView extends RelativeLayout {
    /**
     * Null until setBackClickListener is called; it is only stored here, while the back icon's own
     * listener is set in onFinishInflate.
     */
    public View.OnClickListener backClickListener;
    public ImageView backIcon;
    public Context context;
    public TextView titleView;

    public static View.OnClickListener getBackClickListener(HeaderTitleView headerTitleView) {
        return headerTitleView.backClickListener;
    }

    public static Context getViewContext(HeaderTitleView headerTitleView) {
        return headerTitleView.context;
    }

    public HeaderTitleView(Context context) {
        this(context, null);
    }

    public HeaderTitleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HeaderTitleView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Kept in its own field so getViewContext can return the context given at construction.
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These lookups expect the inflated children to carry these ids; if tv_back is absent,
        // backIcon is null and the setOnClickListener call below throws.
        this.backIcon = (ImageView) findViewById(R.id.tv_back);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.backIcon.setOnClickListener(new HeaderBackClickListener(this));
    }

    public void setBackClickListener(View.OnClickListener onClickListener) {
        this.backClickListener = onClickListener;
    }

    public void setTitleText(String title) {
        // Throws a NullPointerException if called before onFinishInflate, since titleView is still
        // null then.
        this.titleView.setText(title);
    }
}
