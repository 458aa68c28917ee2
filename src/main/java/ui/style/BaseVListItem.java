/*
 * Implements VListItemApi by forwarding most calls to static ViewStateUpdater methods, always
 * passing the item itself as the first argument, and by leaving the rest as empty bodies or fixed
 * return values. No instance state exists: the constructor keeps none of its arguments, so
 * whatever a forwarded call reads or changes is held by ViewStateUpdater or reached through the
 * item reference. The view getters return whatever that helper yields for this item on each call.
 * The two static int fields are the only state declared, and every instance of every subclass
 * shares them.
 */
package ui.style;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Declared abstract, so only a subclass can be instantiated.
 */
public abstract class BaseVListItem implements VListItemApi {

    /**
     * Public, static and non-final, so one value is shared across all items and any class can read
     * or write it.
     */
    public static int sMode;
    public static int sFlags;

    /**
     * Takes the usual view-construction arguments but stores none of them, so the item retains no
     * Context or parent.
     */
    public BaseVListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup parent) {
    }

    @Override
    public void applyState(float alpha, boolean visible, boolean enabled, boolean selected, boolean focused) {
        // Forwards all five flags unconditionally and in the same order, while setAlphaState,
        // which has the same parameters, does nothing.
        ViewStateUpdater.setAnimationState(this, alpha, visible, enabled, selected, focused);
    }

    /**
     * Empty, whereas setLoadingEnabled below does reach ViewStateUpdater.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
    }

    @Override
    public ImageView getIconView() {
        // Nothing is cached here, so every call repeats the lookup in ViewStateUpdater.
        return ViewStateUpdater.getIconView(this);
    }

    @Override
    public ImageView getBadgeView() {
        // Resolved through the helper's getAvatarView; the helper's getBadgeView backs
        // getArrowImage instead.
        return ViewStateUpdater.getAvatarView(this);
    }

    @Override
    public View getContentView() {
        return ViewStateUpdater.getRootView(this);
    }

    @Override
    public ImageView getArrowImage() {
        return ViewStateUpdater.getBadgeView(this);
    }

    @Override
    public TextView getTitleView() {
        return ViewStateUpdater.getTitleView(this);
    }

    @Override
    public TextView getSubtitleView() {
        return ViewStateUpdater.getSubtitleView(this);
    }

    @Override
    public TextView getSummaryView() {
        // Backed by the helper's getCaptionView.
        return ViewStateUpdater.getCaptionView(this);
    }

    @Override
    public void setIconSize(int size) {
        // The size reaches ViewStateUpdater.setIconRes unchanged, so its effect is defined there
        // and not by this method's name.
        ViewStateUpdater.setIconRes(this, size);
    }

    @Override
    public void setIconRes(int resId) {
        // The same pattern continues here: a resource id passed to this method arrives at
        // ViewStateUpdater.setTextSize, and setTextSize below reaches setTextAppearance.
        ViewStateUpdater.setTextSize(this, resId);
    }

    @Override
    public void setTextSize(int size) {
        ViewStateUpdater.setTextAppearance(this, size);
    }

    @Override
    public void setDividerVisible(boolean visible) {
    }

    @Override
    public void setSwitchVisible(boolean visible) {
        ViewStateUpdater.setVisible(this, visible);
    }

    @Override
    public void setLoadingEnabled(boolean enabled) {
        ViewStateUpdater.setClickable(this, enabled);
    }

    @Override
    public boolean setItemBackground(Drawable background) {
        return false;
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void resetState() {
    }

    @Override
    public void refreshState() {
    }

    @Override
    public void setTitleRes(int resId) {
        // Each int setter in this stretch passes its value straight through: setTitleRes,
        // setSummaryRes and setSubtitleRes reach setMinHeight, setMaxWidth and setStrokeWidth
        // respectively.
        ViewStateUpdater.setMinHeight(this, resId);
    }

    @Override
    public void setTitleText(CharSequence text) {
        // The text, null included, goes to the helper's setHint, and setSummaryText uses
        // setContentDescription the same way.
        ViewStateUpdater.setHint(this, text);
    }

    @Override
    public void setBadgeRes(int resId) {
    }

    @Override
    public void setViewVisible(View view, boolean visible) {
    }

    @Override
    public void setTitleColor(int colorRes) {
    }

    @Override
    public void setSummaryRes(int resId) {
        ViewStateUpdater.setMaxWidth(this, resId);
    }

    @Override
    public void setSummaryText(CharSequence text) {
        ViewStateUpdater.setContentDescription(this, text);
    }

    @Override
    public void setSubtitleRes(int resId) {
        ViewStateUpdater.setStrokeWidth(this, resId);
    }

    @Override
    public void setSubtitleColor(int colorRes) {
    }

    @Override
    public void setChildEnabled(View view, boolean enabled) {
    }

    @Override
    public void setCardStyle(int style) {
        ViewStateUpdater.setMaxLines(this, style);
    }

    @Override
    public void setTextStyle(int style) {
    }

    @Override
    public void setDirection(int direction) {
        ViewStateUpdater.setGravity(this, direction);
    }

    @Override
    public void setCompoundPadding(int start, int end) {
        ViewStateUpdater.setCompoundPadding(this, start, end);
    }

    @Override
    public void setTextSizeFor(TextView textView, int size) {
    }

    @Override
    public void setChildView(int index, View view) {
        ViewStateUpdater.setAnchorView(this, index, view);
    }

    @Override
    public float getTextWidth(TextView textView) {
        // Returns 0 for any view, null included, because the argument is never read; getIndent and
        // getContentHeight likewise return a fixed 0.
        return 0.0f;
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    public void refreshLayout() {
    }

    @Override
    public void resetLayout() {
        ViewStateUpdater.reset(this);
    }

    @Override
    public void setIconSizes(int width, int height) {
        ViewStateUpdater.setSize(this, width, height);
    }

    @Override
    public void setMarginsFlag(int left, int top, boolean visible) {
        // The left, top and visible values go to setAnimatedSize in the same order.
        ViewStateUpdater.setAnimatedSize(this, left, top, visible);
    }

    @Override
    public void onDrawExtras(Canvas canvas) {
    }

    @Override
    public int getIndent() {
        return 0;
    }

    @Override
    public void setAlphaState(float alpha, boolean visible, boolean enabled, boolean selected, boolean focused) {
    }

    @Override
    public void setStartEndFlags(boolean visible, boolean enabled) {
        ViewStateUpdater.setCheckedState(this, visible, enabled);
    }

    @Override
    public int getContentHeight() {
        return 0;
    }

    /**
     * This hook and the lifecycle hooks after it have empty bodies, so calling them in any order
     * has no effect here.
     */
    @Override
    public void onRecycled() {
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onChildMeasured(View view, int widthMeasureSpec, int heightMeasureSpec) {
    }
}
