/*
 * Provides a search-bar layout that forwards nearly all of its ISearchView API to a delegate
 * chosen once in the constructor. Grid-indent settings go straight to GridContainerHelper, with
 * this view as the target. The lifecycle callbacks for attach, detach, configuration, window
 * visibility, draw and layout run the superclass behaviour first and then hand off to the
 * delegate. Key events reach the delegate before normal dispatch. The view also implements the
 * delegate-side hooks itself by calling SearchViewHelper static methods on this instance. onLayout
 * keeps the previous bounds so it can tell the delegate whether its frame actually moved.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

import gridrule.GridRule;
import responsive.grid.GridContainerHelper;
import responsive.grid.GridIndentListener;
import responsive.grid.GridStateController;
import responsive.grid.ResponsiveState;
import resources.ListMaskAlphaAnimUpdateListener;
import resources.SearchViewDelegate;
import resources.SearchViewHelper;
import resources.SearchViewScreenListener;

public class VSearchView extends VGridRelativeLayout implements ISearchView {

    /**
     * Assigned once in the constructor and not reassigned anywhere in this class. Almost every
     * member dereferences it, so it must be non-null before any of them runs. It is public and
     * non-final, so outside code can read or replace it.
     */
    public ISearchView impl;

    /**
     * Holds the bounds from the previous onLayout pass. It starts as the empty all-zero rect, so
     * the first layout with a non-empty frame is reported as a change.
     */
    public Rect lastBounds = new Rect();
    /**
     * Scratch rect that is refilled on every layout pass and then copied into lastBounds. Reusing
     * it avoids allocating a new Rect each pass.
     */
    public Rect currentBounds = new Rect();

    public VSearchView(Context context) {
        this(context, null);
    }

    public VSearchView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute, whereas VSearchView2 supplies a theme
        // attribute at this point.
        this(context, attrs, -1);
    }

    /**
     * Grid indent is configured before impl exists. This works only because setGridIndent and
     * setIndentStyle go to GridContainerHelper, not to impl. Two independent version checks make
     * the choices: domestic style 16 turns grid indent on with indent style 1 and otherwise turns
     * it off; domestic style picks DomesticSearchDelegate and otherwise SearchViewDelegate. Each
     * delegate receives this view so it can act on it.
     */
    public VSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            setGridIndent(true);
            setIndentStyle(1);
        } else {
            setGridIndent(false);
        }
        if (VRomVersionUtils.isDomesticStyle(context)) {
            impl = new DomesticSearchDelegate(context, attrs, this);
        } else {
            impl = new SearchViewDelegate(context, attrs, this);
        }
    }


    /**
     * Like most setters and getters below, this forwards its argument unchanged to impl. Any range
     * checks or null handling belong to the delegate.
     */
    @Override
    public void setFontScaleLevel(int level) {
        impl.setFontScaleLevel(level);
    }

    @Override
    public void setTopBlurViewContainerBackgroundAlpha(float alpha) {
        impl.setTopBlurViewContainerBackgroundAlpha(alpha);
    }

    @Override
    public boolean isSearchShowing() {
        return impl.isSearchShowing();
    }

    @Override
    public void setContainerAttachedBottomView(View containerAttachedBottomView) {
        impl.setContainerAttachedBottomView(containerAttachedBottomView);
    }

    @Override
    public void setSearchStateMarginTop(int marginTop) {
        impl.setSearchStateMarginTop(marginTop);
    }

    @Override
    public void setSearchListener(ISearchView.SearchListener listener) {
        impl.setSearchListener(listener);
    }

    @Override
    public void setSearchTextColor(int color) {
        impl.setSearchTextColor(color);
    }

    @Override
    public void setSearchHintTextColor(int color) {
        impl.setSearchHintTextColor(color);
    }

    @Override
    public void setRightButtonTextColor(int color) {
        impl.setRightButtonTextColor(color);
    }

    @Override
    public void setSearchHint(String hint) {
        impl.setSearchHint(hint);
    }

    @Override
    public void setSearchIcon(Drawable drawable) {
        impl.setSearchIcon(drawable);
    }

    @Override
    public void setClearIcon(Drawable drawable) {
        impl.setClearIcon(drawable);
    }

    @Override
    public void setRightButtonText(CharSequence text) {
        impl.setRightButtonText(text);
    }

    @Override
    public void setSearchInputType(int inputType) {
        impl.setSearchInputType(inputType);
    }

    @Override
    public void setRightButtonOnClickListener(View.OnClickListener clickListener) {
        impl.setRightButtonOnClickListener(clickListener);
    }

    @Override
    public void setSearchFirstIconOnClickListener(View.OnClickListener onClickListener) {
        impl.setSearchFirstIconOnClickListener(onClickListener);
    }

    @Override
    public void setSearchSecondIconOnClickListener(View.OnClickListener onClickListener) {
        impl.setSearchSecondIconOnClickListener(onClickListener);
    }

    @Override
    public void setVSearchViewScreenListener(SearchViewScreenListener vSearchViewScreenListener) {
        impl.setVSearchViewScreenListener(vSearchViewScreenListener);
    }

    /**
     * The Sys-prefixed members take types from the imported SearchView and SearchControl classes
     * and pass them through untouched.
     */
    @Override
    public void setSysSearchListener(SearchView.SearchLinstener searchListener) {
        impl.setSysSearchListener(searchListener);
    }

    @Override
    public void setSysDisableShadowProgess(float disableShadowProgress) {
        impl.setSysDisableShadowProgess(disableShadowProgress);
    }

    @Override
    public void setSysScrollLockImp(SearchView.IScrollLock scrollLock) {
        impl.setSysScrollLockImp(scrollLock);
    }

    @Override
    public void setSysAnimationListener(SearchControl.AnimationListener animationListener) {
        impl.setSysAnimationListener(animationListener);
    }

    @Override
    public void setSysSearchAnimatorDuration(int duration) {
        impl.setSysSearchAnimatorDuration(duration);
    }

    @Override
    public void setSysEnableInnerButtonClickProcess(boolean sysEnableInnerButtonClickProcess) {
        impl.setSysEnableInnerButtonClickProcess(sysEnableInnerButtonClickProcess);
    }

    @Override
    public void setSysSearchMarginLeft(int left) {
        impl.setSysSearchMarginLeft(left);
    }

    @Override
    public void setSysSearchMarginRight(int left) {
        impl.setSysSearchMarginRight(left);
    }

    @Override
    public void setSysSearchDisableShadow(Drawable drawable) {
        impl.setSysSearchDisableShadow(drawable);
    }

    @Override
    public void setSysSearchType(int type) {
        impl.setSysSearchType(type);
    }

    @Override
    public void setSysSearchDivider(boolean needdivider) {
        impl.setSysSearchDivider(needdivider);
    }

    @Override
    public void setSearchEditTextCursor(Drawable cursorDrawable) {
        impl.setSearchEditTextCursor(cursorDrawable);
    }

    @Override
    public void setSearchResultBackground(Drawable searchResultBackgroundDrawable) {
        impl.setSearchResultBackground(searchResultBackgroundDrawable);
    }

    @Override
    public void setSearchResultShadowAlpha(int alphaTop) {
        impl.setSearchResultShadowAlpha(alphaTop);
    }

    @Override
    public boolean isSearchActive() {
        return impl.isSearchActive();
    }

    @Override
    public boolean isSearchFocused() {
        return impl.isSearchFocused();
    }

    /**
     * The caller supplies the app bar, toolbar, toolbar menu layout, toolbar parent and search
     * icon height in one call. This view keeps none of them itself.
     */
    @Override
    public void initSearchViews(View appBarLayout, View toolbar, View toolbarMenuLayout, View toolbarParent, int searchIconHeight) {
        impl.initSearchViews(appBarLayout, toolbar, toolbarMenuLayout, toolbarParent, searchIconHeight);
    }

    @Override
    public void onAttachedToWindow() {
        // The superclass attach runs first, so the layout is already attached when the delegate
        // reacts.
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
        // The superclass detach runs before the delegate's detach handling.
        super.onDetachedFromWindow();
        impl.detachFromWindow();
    }

    /**
     * The delegate draws after this layout's own onDraw content. Because ViewGroup draws children
     * later in dispatchDraw, whatever the delegate draws ends up beneath the children.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        impl.drawSearch(canvas);
    }

    /**
     * Ignores the framework's changed flag and derives its own from the stored bounds. For
     * example, a first pass at (0,0,1080,200) differs from the empty lastBounds, so layoutSearch
     * gets true. A later pass at the same bounds gets false, and a pass at (0,0,1080,240) gets
     * true again.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        currentBounds.set(left, top, right, bottom);
        // Reports a change only when the bounds differ from the previous layout
        if (!lastBounds.equals(currentBounds)) {
            impl.layoutSearch(true, left, top, right, bottom);
        } else {
            impl.layoutSearch(false, left, top, right, bottom);
        }
        // lastBounds is updated only after the delegate call, so the comparison above always sees
        // the previous pass.
        lastBounds.set(currentBounds);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        impl.setWindowVisibility(visibility);
    }

    /**
     * The delegate sees every key event first. If it returns true the event is consumed, and the
     * superclass dispatch, including delivery to children, never runs.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (impl.handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setBlurEnable(boolean blurEnable) {
        impl.setBlurEnable(blurEnable);
    }

    /**
     * This and the following hook implementations fulfil the delegate-facing side of ISearchView
     * by calling SearchViewHelper with this view. The lifecycle overrides above call impl's
     * versions of these hooks, not these methods.
     */
    @Override
    public void drawSearch(Canvas canvas) {
        SearchViewHelper.drawSearchView(this,canvas);
    }

    @Override
    public void setWindowVisibility(int visibility) {
        SearchViewHelper.setSearchStateValue(this,visibility);
    }

    @Override
    public void handleConfigurationChanged(Configuration newConfig) {
        SearchViewHelper.applyConfiguration(this,newConfig);
    }

    @Override
    public void attachToWindow() {
        SearchViewHelper.release(this);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return SearchViewHelper.handleKeyEvent(this,event);
    }

    @Override
    public void detachFromWindow() {
        SearchViewHelper.resetSearch(this);
    }

    /**
     * The changed flag given here is whatever the caller passes; onLayout above supplies its own
     * bounds-based value when it calls impl.
     */
    @Override
    public void layoutSearch(boolean changed, int left, int top, int right, int bottom) {
        SearchViewHelper.layoutSearchView(this, changed, left, top, right, bottom);
    }

    @Override
    public void setSwitchWithAnimator(boolean canUseAnimator) {
        impl.setSwitchWithAnimator(canUseAnimator);
    }

    @Override
    public void setSearchList(View searchList) {
        impl.setSearchList(searchList);
    }

    /**
     * ColorStateList overload of the int colour setter above; both forward to the matching
     * overload on impl.
     */
    @Override
    public void setRightButtonTextColor(ColorStateList colors) {
        impl.setRightButtonTextColor(colors);
    }

    @Override
    public void setSearchFirstIcon(Drawable drawable) {
        impl.setSearchFirstIcon(drawable);
    }


    @Override
    public void setSearchSecondIcon(Drawable drawable) {
        impl.setSearchSecondIcon(drawable);
    }

    @Override
    public void setSearchFirstIconVisible(boolean searchFirstIconVisible) {
        impl.setSearchFirstIconVisible(searchFirstIconVisible);
    }

    @Override
    public void setSearchSecondIconVisible(boolean searchSecondIconVisible) {
        impl.setSearchSecondIconVisible(searchSecondIconVisible);
    }

    @Override
    public void setSearchFirstIconContentDescription(String searchFirstIconDescription) {
        impl.setSearchFirstIconContentDescription(searchFirstIconDescription);
    }

    @Override
    public void setSearchSecondIconContentDescription(String searchSecondIconDescription) {
        impl.setSearchSecondIconContentDescription(searchSecondIconDescription);
    }

    @Override
    public String getSearchText() {
        return impl.getSearchText();
    }

    @Override
    public void setSearchText(CharSequence text) {
        impl.setSearchText(text);
    }

    @Override
    public void setShowSearchView(boolean showSearchView) {
        impl.setShowSearchView(showSearchView);
    }

    @Override
    public SearchView getSysSearchView() {
        return impl.getSysSearchView();
    }

    @Override
    public int getSysSearchState() {
        return impl.getSysSearchState();
    }


    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        impl.setFollowSystemColor(followSystemColor);
    }

    @Override
    public SearchControl getSysSearchControl() {
        return impl.getSysSearchControl();
    }

    @Override
    public void setCollapseDistance(int collapseDistance) {
        impl.setCollapseDistance(collapseDistance);
    }

    @Override
    public void setWindowBackgroundResId(int resId) {
        impl.setWindowBackgroundResId(resId);
    }

    @Override
    public void setSearchContentBackgroundColor(int color) {
        impl.setSearchContentBackgroundColor(color);
    }

    @Override
    public void setSearchContentBackground(Drawable drawable) {
        impl.setSearchContentBackground(drawable);
    }

    @Override
    public void setSearchContentLineColor(int lineColor) {
        impl.setSearchContentLineColor(lineColor);
    }

    @Override
    public void setRightButtonBackground(Drawable drawable) {
        impl.setRightButtonBackground(drawable);
    }

    @Override
    public void setRightButtonLineColor(int lineColor) {
        impl.setRightButtonLineColor(lineColor);
    }

    @Override
    public void setDividerAlpha(float alpha) {
        impl.setDividerAlpha(alpha);
    }

    @Override
    public void setTopSearchLayout(View topSearchLayout) {
        impl.setTopSearchLayout(topSearchLayout);
    }

    @Override
    public void setTopEnter(boolean isTopEnter) {
        impl.setTopEnter(isTopEnter);
    }

    public void setFollowSystemFillet(boolean followSystemFillet) {
        // do nothing
    }

    @Override
    public void setBackgroundColorResId(int colorResId) {
        impl.setBackgroundColorResId(colorResId);
    }

    @Override
    public void setWindowBackgroundColor(int color) {
        impl.setWindowBackgroundColor(color);
    }

    /**
     * Hands the enabled state to impl.setEnabledImpl and does not call super.setEnabled. View's
     * own enabled flag therefore changes only if the delegate changes it.
     */
    @Override
    public void setEnabled(boolean enable) {
        impl.setEnabledImpl(enable);
    }

    /**
     * This view's own version routes to SearchViewHelper; setEnabled above calls impl's version
     * instead.
     */
    @Override
    public void setEnabledImpl(boolean enable) {
        SearchViewHelper.setEnabledImpl(this, enable);
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        impl.setCardStyle(cardStyle);
    }

    @Override
    public void setWindowBackgroundTransition(boolean isTransition) {
        impl.setWindowBackgroundTransition(isTransition);
    }

    @Override
    public EditText getSearchEdit() {
        return impl.getSearchEdit();
    }

    @Override
    public View getSearchListMask() {
        return impl.getSearchListMask();
    }

    @Override
    public View getSearchList() {
        return impl.getSearchList();
    }

    @Override
    public void setSearchListMask(View view) {
        impl.setSearchListMask(view);
    }

    @Override
    public void setListMaskAlphaAnimUpdateListener(ListMaskAlphaAnimUpdateListener listener) {
        impl.setListMaskAlphaAnimUpdateListener(listener);
    }

    @Override
    public Button getRightButton() {
        return impl.getRightButton();
    }

    @Override
    public ImageView getSearchClear() {
        return impl.getSearchClear();
    }

    /**
     * This and the remaining grid accessors pass this view to GridContainerHelper and never touch
     * impl. That is why the constructor can call setGridIndent and setIndentStyle before impl is
     * assigned.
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
    public void setCustomDefaultIndent(int size) {
        GridContainerHelper.setCustomDefaultIndent2(this, size);
    }

    @Override
    public void setGridIndentListener(GridIndentListener listener) {
        GridContainerHelper.setGridIndentListener2(this, listener);
    }

    /**
     * A custom responsive state is stored through GridContainerHelper for this view, alongside the
     * other grid settings.
     */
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

    /**
     * Resource-id overload that bypasses impl and calls SearchViewHelper.setSearchFirstIconTint
     * directly. The Drawable overload goes through impl.
     */
    public void setSearchFirstIcon(int resId) {
        SearchViewHelper.setSearchFirstIconTint(this, resId);
    }

    /**
     * Resource-id overload for the second icon, handled by
     * SearchViewHelper.setSearchSecondIconTint rather than impl.
     */
    public void setSearchSecondIcon(int resId) {
        SearchViewHelper.setSearchSecondIconTint(this, resId);
    }
}
