/*
 * Title strip that shows a caption in one of two text views and sends taps on its back icon or
 * back caption to the hosting Activity's back handling. Child views are looked up only once
 * inflation finishes, so showTitle and showTitleRes must be called after that point; titleMode
 * records the last mode requested.
 */
package com.vivo.hybrid.game.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shared.modules.app.game.Ids;

public class TitleBar extends RelativeLayout implements View.OnClickListener {

    public ImageView backIcon;

    public TextView titleOnly;

    public TextView titleBack;

    public Context context;

    /**
     * 0 means a centered caption and 1 means a caption beside the back button; it starts at 1.
     */
    public int titleMode;

    public Resources resources;

    public TitleBar(Context context) {
        this(context, null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public final void initViews() {
        backIcon = findViewById(Ids.back_icon);
        titleOnly = findViewById(Ids.title_only);
        titleBack = findViewById(Ids.title_back);
        backIcon.setOnClickListener(this);
        titleBack.setOnClickListener(this);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resources = getResources();
        // 默认样式为带返回按钮的标题
        titleMode = 1;
    }

    public void showTitleRes(int mode, int res) {
        showTitle(mode, resources.getString(res));
    }

    /**
     * Modes other than 0 and 1 only update titleMode and change no view.
     */
    public void showTitle(int mode, String title) {
        titleMode = mode;
        switch (titleMode) {
            // 标题居中
            case 0:
                titleOnly.setText(title);
                titleOnly.setVisibility(VISIBLE);
                break;
            // 有返回按钮
            case 1:
                titleBack.setText(title);
                titleBack.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when the view was built with a non-Activity context, since there is no
        // Activity to go back from.
        if (!(context instanceof Activity)) {
            return;
        }
        if (v.getId() == Ids.back_icon || v.getId() == Ids.title_back) {
            ((Activity)context).onBackPressed();
        }
    }
}
