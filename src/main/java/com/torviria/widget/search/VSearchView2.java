/*
 * Provides a second search-bar layout whose ISearchView2 calls mostly forward to a delegate chosen
 * in the constructor. Grid-indent settings are sent to GridContainerHelper for this view.
 * Lifecycle events run superclass handling first and then reach the delegate. Key events reach the
 * delegate first and fall back to normal dispatch only when it declines. The second-icon members
 * skip the delegate and call SearchViewUtil directly, and the delegate-side hooks this view
 * implements also route to SearchViewUtil. Unlike VSearchView, layout passes the framework's
 * changed flag through as is, and setEnabled updates View's own flag before the delegate's.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.responsive.VGridRelativeLayout;

import gridrule.GridRule;
import responsive.grid.GridContainerHelper;
import responsive.grid.GridIndentListener;
import responsive.grid.GridStateController;
import responsive.grid.ResponsiveState;

import resources.SearchViewAttrs;
import resources.SearchView2Delegate;
import resources.SearchViewImpl;
import resources.SearchViewUtil;

public class VSearchView2 extends VGridRelativeLayout implements ISearchView2 {

    /**
     * Assigned once in the constructor. Every forwarding method dereferences it, so the grid calls
     * made before assignment must not use it. It is public and non-final.
     */
    public ISearchView2 impl;

    public VSearchView2(Context context) {
        this(context, null);
    }

    public VSearchView2(Context context, AttributeSet attrs) {
        // The default style is a theme attribute taken from SearchViewAttrs.VTheme_Search at the
        // searchViewStyle2 index. The three-argument constructor passes it both to the superclass
        // and to the delegate.
        this(context, attrs, SearchViewAttrs.VTheme_Search[SearchViewAttrs.VTheme_Search_searchViewStyle2]);
    }

    /**
     * Grid setup runs before impl is assigned, relying on the grid methods going only to
     * GridContainerHelper. Domestic style 16 enables grid indent with indent style 1, and domestic
     * style picks SearchViewImpl over SearchView2Delegate. Unlike VSearchView, both delegates also
     * receive defStyleAttr.
     */
    public VSearchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            setGridIndent(true);
            setIndentStyle(1);
        } else {
            setGridIndent(false);
        }
        if (VRomVersionUtils.isDomesticStyle(context)) {
            impl = new SearchViewImpl(context, attrs, defStyleAttr, this);
        } else {
            impl = new SearchView2Delegate(context, attrs, defStyleAttr, this);
        }
    }

    /**
     * Both this deprecated getter and getSearchEdit forward to impl, and each returns whatever
     * EditText the delegate gives back.
     */
    @Override
    @Deprecated
    public EditText getSearchEditor() {
        return impl.getSearchEditor();
    }

    @Override
    public EditText getSearchEdit() {
        return impl.getSearchEdit();
    }

    @Override
    public ImageView getSearchBackImage() {
        return impl.getSearchBackImage();
    }

    @Override
    public Button getSearchButton() {
        return impl.getSearchButton();
    }

    /**
     * The hint array and the long spacing set below are both passed straight to impl, which holds
     * them.
     */
    @Override
    public void setHintList(String[] hints) {
        impl.setHintList(hints);
    }

    @Override
    public void setHintSwitchSpace(long space) {
        impl.setHintSwitchSpace(space);
    }

    @Override
    public void setSearchHint(String hint) {
        impl.setSearchHint(hint);
    }

    @Override
    public void setSearchBackImageResId(int resId) {
        impl.setSearchBackImageResId(resId);
    }

    @Override
    public void setSearch2StartFuncIconResId(int resId) {
        impl.setSearch2StartFuncIconResId(resId);
    }

    @Override
    public void setSearch2EndFuncIconResId(int resId) {
        impl.setSearch2EndFuncIconResId(resId);
    }

    @Override
    public void setSearchTextColor(int color) {
        impl.setSearchTextColor(color);
    }

    @Override
    public void setFontScaleLevel(int level) {
        impl.setFontScaleLevel(level);
    }

    @Override
    public void setSearchHintTextColor(int color) {
        impl.setSearchHintTextColor(color);
    }

    @Override
    public void setSearchButtonTextColor(ColorStateList csl) {
        impl.setSearchButtonTextColor(csl);
    }

    /**
     * The resource-id and CharSequence overloads each forward to the matching overload on impl.
     */
    @Override
    public void setSearchButtonText(int resId) {
        impl.setSearchButtonText(resId);
    }

    @Override
    public void setSearchButtonText(CharSequence searchButtonText) {
        impl.setSearchButtonText(searchButtonText);
    }

    @Override
    public void setSearchResultBackground(Drawable drawable) {
        impl.setSearchResultBackground(drawable);
    }

    @Override
    public void setSearchContentMarginStart(int marginStart) {
        impl.setSearchContentMarginStart(marginStart);
    }

    @Override
    public void setSearchContentMarginEnd(int marginEnd) {
        impl.setSearchContentMarginEnd(marginEnd);
    }

    @Override
    public void setFollowSystemFillet(boolean followSystemFillet) {
        impl.setFollowSystemFillet(followSystemFillet);
    }

    @Override
    @Deprecated
    public void setFollowSystemRadius(boolean followSystemRadius) {
        impl.setFollowSystemRadius(followSystemRadius);
    }

    /**
     * The Bitmap, Drawable and resource-id forms of the content background each forward to the
     * matching overload on impl. The disabled-background setters below follow the same pattern.
     */
    @Override
    public void setSearchContentBackground(Bitmap bitmap) {
        impl.setSearchContentBackground(bitmap);
    }

    @Override
    public void setSearchContentBackground(Drawable drawable) {
        impl.setSearchContentBackground(drawable);
    }

    @Override
    public void setSearchContentBackground(int resId) {
        impl.setSearchContentBackground(resId);
    }

    @Override
    public void setSearchContentDisableBackground(Drawable drawable) {
        impl.setSearchContentDisableBackground(drawable);
    }

    @Override
    public void setSearchContentDisableBackground(Bitmap bitmap) {
        impl.setSearchContentDisableBackground(bitmap);
    }

    @Override
    public void setSearchFirstIcon(Drawable drawable) {
        impl.setSearchFirstIcon(drawable);
    }


    public void setSearchSecondIcon(Drawable drawable) {
        SearchViewUtil.setSearchSecondIcon(this, drawable);
    }


    /**
     * Also bypasses impl; the second image's visibility is set by SearchViewUtil on this view.
     */
    public void setSearchSecondImageVisible(boolean searchSecondImageVisible) {
        SearchViewUtil.setSearchSecondImageVisible(this, searchSecondImageVisible);
    }

    @Override
    public void setSearchIndicatorIcon(Drawable drawable) {
        impl.setSearchIndicatorIcon(drawable);
    }

    @Override
    public void setSearchFirstIconResId(int resId) {
        impl.setSearchFirstIconResId(resId);
    }

    @Override
    public void setSearchFirstImageVisible(boolean searchFirstImageVisible) {
        impl.setSearchFirstImageVisible(searchFirstImageVisible);
    }

    @Override
    public void setSearchButtonVisibility(boolean visibility) {
        impl.setSearchButtonVisibility(visibility);
    }

    @Override
    public void setSearchFirstIconOnClickListener(View.OnClickListener onClickListener) {
        impl.setSearchFirstIconOnClickListener(onClickListener);
    }

    /**
     * Although it overrides the interface method, it still goes to SearchViewUtil rather than
     * impl, matching the other second-icon members.
     */
    @Override
    public void setSearchSecondIconOnClickListener(View.OnClickListener onClickListener) {
        SearchViewUtil.setSearchSecondIconOnClickListener(this, onClickListener);
    }

    @Override
    public void setSearchFirstIconContentDescription(String searchFirstIconDescription) {
        impl.setSearchFirstIconContentDescription(searchFirstIconDescription);
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        impl.setCardStyle(cardStyle);
    }

    @Override
    public void setClearIcon(Drawable drawable) {
        impl.setClearIcon(drawable);
    }

    @Override
    public void setDividerAlpha(float alpha) {
        impl.setDividerAlpha(alpha);
    }

    @Override
    public String getSearchText() {
        return impl.getSearchText();
    }

    @Override
    public void setSearchText(CharSequence text) {
        impl.setSearchText(text);
    }


    /**
     * The everEdit flag is passed unchanged; how it affects the switch back to the normal state is
     * decided by impl.
     */
    @Override
    public void setSwitchToNormalWithBack(boolean everEdit) {
        impl.setSwitchToNormalWithBack(everEdit);
    }

    @Override
    public void setSearchList(View searchList) {
        impl.setSearchList(searchList);
    }

    @Override
    public void setSearchListener(ISearchView2.SearchListener listener) {
        impl.setSearchListener(listener);
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        impl.setFollowSystemColor(followSystemColor);
    }

    @Override
    public void setBackgroundColorResId(int colorResId) {
        impl.setBackgroundColorResId(colorResId);
    }

    /**
     * super.setEnabled runs first, so isEnabled already reflects the new value when the delegate's
     * setEnabledImpl runs.
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        impl.setEnabledImpl(enable);
    }

    /**
     * This view's own version routes to SearchViewUtil; setEnabled above calls impl's version
     * instead.
     */
    @Override
    public void setEnabledImpl(boolean enable) {
        SearchViewUtil.setEnabledImpl(this, enable);
    }

    @Override
    public void onAttachedToWindow() {
        // The superclass attach completes before the delegate reacts.
        super.onAttachedToWindow();
        impl.attachToWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        impl.handleConfigurationChanged(newConfig);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        impl.detachFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The delegate draws after this layout's onDraw content and before children, which
        // ViewGroup draws afterwards in dispatchDraw.
        super.onDraw(canvas);
        impl.drawSearch(canvas);
    }

    /**
     * Passes the framework's changed flag unchanged and keeps no bounds of its own, unlike
     * VSearchView, which compares stored bounds.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        impl.layoutSearch(changed, left, top, right, bottom);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        impl.setWindowVisibility(visibility);
    }


    @Override
    public void setBlurEnable(boolean blurEnable) {
        impl.setBlurEnable(blurEnable);
    }

    /**
     * These hook implementations serve the delegate-facing side of ISearchView2 by calling
     * SearchViewUtil with this view. The lifecycle overrides above call impl's versions of the
     * hooks instead.
     */
    @Override
    public void drawSearch(Canvas canvas) {
        SearchViewUtil.drawSearchView(this,canvas);
    }

    @Override
    public void setWindowVisibility(int visibility) {
        SearchViewUtil.setWindowVisibility(this,visibility);
    }

    @Override
    public void handleConfigurationChanged(Configuration newConfig) {
        SearchViewUtil.onConfigurationChanged(this,newConfig);
    }

    @Override
    public void attachToWindow() {
        SearchViewUtil.onDetach(this);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return SearchViewUtil.handleKeyEvent(this,event);
    }

    @Override
    public void detachFromWindow() {
        SearchViewUtil.reset(this);
    }

    @Override
    public void layoutSearch(boolean changed, int left, int top, int right, int bottom) {
        SearchViewUtil.layoutSearchView(this, changed, left, top, right, bottom);
    }

    /**
     * The delegate gets each key event first; a true result consumes it and skips the superclass
     * dispatch entirely.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (impl.handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * This and the remaining grid accessors pass this view to GridContainerHelper and do not use
     * impl. That is why the constructor can call them before impl is assigned.
     */
    @Override
    public int getGridIndent() {
        return GridContainerHelper.getGridIndent2(this);
    }

    @Override
    public int getCustomDefaultIndent() {
        return GridContainerHelper.getCustomDefaultIndent2(this);
    }

    @Override
    public void setGridIndent(boolean turnOn) {
        GridContainerHelper.setGridIndent2(this, turnOn);
    }

    @Override
    public void setLeftSplitScreen(boolean isLeft) {
        GridContainerHelper.setLeftSplitScreen2(this, isLeft);
    }

    @Override
    public boolean getIsDisplayCutout() {
        return GridContainerHelper.getIsDisplayCutout2(this);
    }

    @Override
    public int getCalculateBarHeight() {
        return GridContainerHelper.getCalculateBarHeight2(this);
    }

    @Override
    public int getIndentType() {
        return GridContainerHelper.getIndentType2(this);
    }

    @Override
    public void setIndentType(int indentType) {
        GridContainerHelper.setIndentType2(this, indentType);
    }

    @Override
    public void setFullColumn(boolean fullColumn) {
        GridContainerHelper.setFullColumn2(this, fullColumn);
    }

    @Override
    public void setSplitScreen(boolean isSplitScreen) {
        GridContainerHelper.setSplitScreen2(this, isSplitScreen);
    }

    @Override
    public void setOffset(int offset) {
        GridContainerHelper.setOffset2(this, offset);
    }

    @Override
    public int getOffset() {
        return GridContainerHelper.getOffset2(this);
    }

    @Override
    public void setUseDisplayCutout(boolean isUseDisplayCutout) {
        GridContainerHelper.setUseDisplayCutout2(this, isUseDisplayCutout);
    }

    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        GridContainerHelper.setFoldPageMargin2(this, foldPageMargin);
    }

    @Override
    public int getFoldPageMargin() {
        return GridContainerHelper.getFoldPageMargin2(this);
    }

    @Override
    public GridRule getGridRule() {
        return GridContainerHelper.getGridRule2(this);
    }

    @Override
    public void setGridIndentListener(GridIndentListener listener) {
        GridContainerHelper.setGridIndentListener2(this, listener);
    }

    @Override
    public void setCustomDefaultIndent(int size) {
        GridContainerHelper.setCustomDefaultIndent2(this, size);
    }

    @Override
    public void setCustomResponsiveState(ResponsiveState responsiveState) {
        GridContainerHelper.setCustomResponsiveState2(this, responsiveState);
    }

    @Override
    public void setIndentStyle(int indentStyle) {
        GridContainerHelper.setIndentStyle2(this, indentStyle);
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return GridContainerHelper.getResponsiveState2(this);
    }

    @Override
    public GridStateController getBaseStateManager() {
        return GridContainerHelper.getBaseStateManager2(this);
    }
}
