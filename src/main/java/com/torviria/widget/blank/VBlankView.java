/*
 * Builds a vertical stack of icon, blank text, assist text and a panel of two VButtons in the
 * constructor, and keeps the texts and buttons hidden while they have no text. Content reaches the
 * view through its setters or through Builder.build, which writes the collected values into the
 * view's private fields and ends with refreshBlankLayout. showBlank and hideBlank change only the
 * icon's alpha, not the view's visibility. As a ResponsiveHost it reports an Activity given with
 * setActivity, falling back to the one found behind its context.
 */
package com.torviria.widget.blank;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;

import responsive.grid.ResponsiveHost;
import responsive.grid.ResponsiveState;

/**
 * The kit's blank-state view: an icon, a text, an assist text and up to two operate buttons, laid
 * out in code. Its Builder sets it up; showBlank and hideBlank start and stop the icon's entry.
 */
public class VBlankView extends LinearLayout implements ResponsiveHost {
    private final ImageView iconView;
    private final VBlankTextView blankTextView;
    private final VBlankTextView assistTextView;
    private final LinearLayout buttonPanel;
    private final VButton firstButton;
    private final VButton secondButton;
    private boolean animationEnabled = true;
    private Activity activity;

    public VBlankView(Context context) { this(context, null); }

    public VBlankView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public VBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        // Children are added in display order: icon, main text, assist text, then the button
        // panel.
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        blankTextView = new VBlankTextView(context);
        blankTextView.setGravity(Gravity.CENTER);
        addView(blankTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        assistTextView = new VBlankTextView(context);
        assistTextView.setGravity(Gravity.CENTER);
        addView(assistTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        buttonPanel = new LinearLayout(context);
        buttonPanel.setGravity(Gravity.CENTER);
        // 16 dp above the buttons, converted to pixels by VPixelUtils.
        buttonPanel.setPadding(0, VPixelUtils.dp2Px(16f), 0, 0);
        firstButton = new VButton(context);
        secondButton = new VButton(context);
        buttonPanel.addView(firstButton);
        buttonPanel.addView(secondButton);
        addView(buttonPanel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // All texts are empty at this point, so both texts, both buttons and the panel start out
        // GONE and only the icon shows.
        refreshBlankLayout();
    }

    public View getIconView() { return iconView; }

    public TextView getBlankTextView() { return blankTextView; }

    public void setBlankText(CharSequence text) {
        blankTextView.setText(text);
        // refreshBlankLayout follows so the text view appears or disappears with its content.
        refreshBlankLayout();
    }

    public void setBlankAssistText(CharSequence text) {
        assistTextView.setText(text);
        refreshBlankLayout();
    }

    /** Hides the texts and buttons that have nothing to show. */
    public void refreshBlankLayout() {
        blankTextView.setVisibility(TextUtils.isEmpty(blankTextView.getText()) ? GONE : VISIBLE);
        assistTextView.setVisibility(TextUtils.isEmpty(assistTextView.getText()) ? GONE : VISIBLE);
        firstButton.setVisibility(TextUtils.isEmpty(firstButton.getText()) ? GONE : VISIBLE);
        secondButton.setVisibility(TextUtils.isEmpty(secondButton.getText()) ? GONE : VISIBLE);
        // The panel shows when at least one button has text; with both empty, the panel's 16 dp
        // top padding goes with it.
        buttonPanel.setVisibility(firstButton.getVisibility() == VISIBLE
                || secondButton.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    public void setOperateButtonListener(View.OnClickListener first, View.OnClickListener second) {
        // Listeners are set even when null, which clears earlier ones.
        firstButton.setOnClickListener(first);
        secondButton.setOnClickListener(second);
    }

    /** Shows the content; with animation on, the icon fades in. */
    public void showBlank() {
        // Visibility is refreshed first, so content changed since the last call shows along with
        // the icon.
        refreshBlankLayout();
        // Cancels a fade still in flight so it does not run on top of the new one.
        iconView.animate().cancel();
        if (animationEnabled) {
            // Alpha drops to 0 before the 300 ms fade, so the icon enters from invisible even if
            // it was already showing.
            iconView.setAlpha(0f);
            iconView.animate().alpha(1f).setDuration(300).start();
        } else {
            iconView.setAlpha(1f);
        }
    }

    public void hideBlank() {
        iconView.animate().cancel();
        // Leaves the icon fully opaque; the view itself is not hidden.
        iconView.setAlpha(1f);
    }

    public void setActivity(Activity activity) { this.activity = activity; }

    @Override
    public Activity getResponsiveSubject() {
        // An Activity given with setActivity wins; otherwise the context chain is searched, which
        // gives null for an application context.
        return activity != null ? activity : VViewUtils.getActivityFromContext(getContext());
    }

    @Override
    public Context getResponsiveContext() { return getContext(); }

    @Override
    public void notifyConfigurationChanged(Configuration newConfig, ResponsiveState currentState,
                                           boolean isAfterStateChanged) {
    }

    @Override
    public void applyState(ResponsiveState currentState) {
    }

    /** Sets a blank view up; build() applies what was set. */
    public static class Builder {
        private final VBlankView view;
        private boolean animationEnabled = true;
        private boolean centered;
        private boolean fullScreen;
        /**
         * 0 means no icon was set; build then keeps the current image.
         */
        private int iconRes;
        private CharSequence blankText;
        private CharSequence assistText;
        /**
         * -1 means leave the panel's orientation as it is; build applies only values of 0 or more.
         */
        private int orientation = -1;
        private CharSequence firstText;
        private CharSequence secondText;
        private View.OnClickListener firstListener;
        private View.OnClickListener secondListener;
        /**
         * Colours are boxed so that null can mean not set, which keeps the views' current colours.
         */
        private Integer buttonTextColor;
        private Integer blankTextColor;
        private Integer assistTextColor;

        public Builder(VBlankView view) { this.view = view; }

        /** The view fills its parent's height. */
        public Builder setFullScreen() { fullScreen = true; return this; }

        public Builder setAnimationEnabled(boolean enabled) { animationEnabled = enabled; return this; }

        public Builder setIcon(int resId) { iconRes = resId; return this; }

        public Builder setCentered(boolean centered) { this.centered = centered; return this; }

        public Builder setBlankText(CharSequence text) { blankText = text; return this; }

        public Builder setAssistText(CharSequence text) { assistText = text; return this; }

        /** LinearLayout.HORIZONTAL or VERTICAL: how the two buttons stand. */
        public Builder setButtonOrientation(int orientation) { this.orientation = orientation; return this; }

        public Builder setButtonTextColor(int color) { buttonTextColor = color; return this; }

        public Builder setBlankTextColor(int color) { blankTextColor = color; return this; }

        public Builder setAssistTextColor(int color) { assistTextColor = color; return this; }

        public Builder setOperateButton(CharSequence first, CharSequence second,
                                        View.OnClickListener firstListener,
                                        View.OnClickListener secondListener) {
            // Texts may be null, and a null text leaves that button GONE after build.
            firstText = first;
            secondText = second;
            this.firstListener = firstListener;
            this.secondListener = secondListener;
            return this;
        }

        public VBlankView build() {
            // The nested class writes the view's private fields directly.
            view.animationEnabled = animationEnabled;
            view.setGravity(centered ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The params are edited in place; a view that has none yet keeps its own height.
            if (fullScreen && lp != null) lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (iconRes != 0) view.iconView.setImageResource(iconRes);
            // A null text leaves what the view already shows.
            if (blankText != null) view.blankTextView.setText(blankText);
            if (assistText != null) view.assistTextView.setText(assistText);
            if (orientation >= 0) view.buttonPanel.setOrientation(orientation);
            if (blankTextColor != null) view.blankTextView.setTextColor(blankTextColor);
            if (assistTextColor != null) view.assistTextView.setTextColor(assistTextColor);
            // Unlike the other texts, button texts are set even when null, so a build without
            // setOperateButton clears both buttons.
            view.firstButton.setText(firstText);
            view.secondButton.setText(secondText);
            if (buttonTextColor != null) {
                view.firstButton.setTextColor(buttonTextColor);
                view.secondButton.setTextColor(buttonTextColor);
            }
            view.setOperateButtonListener(firstListener, secondListener);
            // Runs last so visibility matches every text set above.
            view.refreshBlankLayout();
            return view;
        }
    }
}
