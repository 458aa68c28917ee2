package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torviria.widget.search.ISearchView;
import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

/**
 * SearchView外部代理,各方法转交给{@link SearchViewHelper}
 */
public class SearchViewDelegate implements ISearchView {

    /**
     * context, attrs and decorView are neither stored nor read, so no state survives construction
     * and every method below depends only on its own arguments.
     */
    public SearchViewDelegate(Context context, AttributeSet attrs, ViewGroup decorView) {
    }

    /**
     * {@link SearchViewHelper#setEnabledImpl(ISearchView, boolean)}
     * 重载对应方法
     */
    @Override
    public void setEnabledImpl(boolean enable) {
        // Every forwarder passes this as the ISearchView argument, so the helper always receives this
        // delegate rather than any other view.
        SearchViewHelper.setEnabledImpl(this, enable);
    }

    /**
     * {@link SearchViewHelper#setTopSearchLayout(ISearchView, View)}
     * 重载对应方法
     */
    @Override
    public void setTopSearchLayout(View v) {
        SearchViewHelper.setTopSearchLayout(this, v);
    }

    /**
     * {@link SearchViewHelper#setFollowSystemColor(ISearchView, boolean)}
     * 重载对应方法
     */
    @Override
    public void setFollowSystemColor(boolean enable) {
        SearchViewHelper.setFollowSystemColor(this, enable);
    }


    /**
     * {@link SearchViewHelper#setVSearchViewScreenListener(ISearchView, SearchViewScreenListener)}
     * 重载对应方法
     */
    @Override
    public void setVSearchViewScreenListener(SearchViewScreenListener listener) {
        // A null listener is forwarded as is; the helper body ignores the argument either way.
        SearchViewHelper.setVSearchViewScreenListener(this, listener);
    }

    /**
     * {@link SearchViewHelper#setFontScaleLevel(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setFontScaleLevel(int fontSizeLevel) {
        // fontSizeLevel passes through unvalidated; no range is enforced on this side.
        SearchViewHelper.setFontScaleLevel(this, fontSizeLevel);
    }

    /**
     * {@link SearchViewHelper#setWindowBackgroundColor(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setWindowBackgroundColor(int color) {
        // Takes a color value; resource ids go through setWindowBackgroundResId, a separate helper
        // call.
        SearchViewHelper.setWindowBackgroundColor(this, color);
    }

    /**
     * {@link SearchViewHelper#setListMaskAlphaAnimUpdateListener(ISearchView, ListMaskAlphaAnimUpdateListener)}
     * 重载对应方法
     */
    @Override
    public void setListMaskAlphaAnimUpdateListener(ListMaskAlphaAnimUpdateListener listener) {
        SearchViewHelper.setListMaskAlphaAnimUpdateListener(this, listener);
    }

    /**
     * {@link SearchViewHelper#setWindowBackgroundResId(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setWindowBackgroundResId(int resId) {
        // Separate from setWindowBackgroundColor; passing a resource id to the color setter, or
        // the reverse, is not converted here.
        SearchViewHelper.setWindowBackgroundResId(this, resId);
    }

    /**
     * {@link SearchViewHelper#setWindowBackgroundTransition(ISearchView, boolean)}
     * 重载对应方法
     */
    @Override
    public void setWindowBackgroundTransition(boolean transition) {
        SearchViewHelper.setWindowBackgroundTransition(this, transition);
    }

    /**
     * {@link SearchViewHelper#setRightButtonOnClickListener(ISearchView, View.OnClickListener)}
     * 重载对应方法
     */
    @Override
    public void setRightButtonOnClickListener(View.OnClickListener l) {
        SearchViewHelper.setRightButtonOnClickListener(this, l);
    }


    /**
     * {@link SearchViewHelper#setRightButtonBackground(ISearchView, Drawable)}
     * 重载对应方法
     */
    @Override
    public void setRightButtonBackground(Drawable background) {
        SearchViewHelper.setRightButtonBackground(this, background);
    }

    /**
     * {@link SearchViewHelper#setRightButtonText(ISearchView, CharSequence)}
     * 重载对应方法
     */
    @Override
    public void setRightButtonText(CharSequence text) {
        SearchViewHelper.setRightButtonText(this, text);
    }

    /**
     * {@link SearchViewHelper#setRightButtonTextColor(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setRightButtonTextColor(int color) {
        // The int overload routes to setRightButtonTextColor; the ColorStateList overload below
        // routes elsewhere.
        SearchViewHelper.setRightButtonTextColor(this, color);
    }

    /**
     * {@link SearchViewHelper#setRightButtonTextColorList(ISearchView, ColorStateList)}
     * 重载对应方法
     */
    @Override
    public void setRightButtonTextColor(ColorStateList color) {
        // Although it overrides setRightButtonTextColor, this ColorStateList version must call
        // setRightButtonTextColorList, the helper's distinct name for this variant.
        SearchViewHelper.setRightButtonTextColorList(this, color);
    }

    /**
     * {@link SearchViewHelper#getRightButton(ISearchView)}
     * 重载对应方法
     */
    @Override
    public Button getRightButton() {
        // The helper returns null, so this getter always yields null.
        return SearchViewHelper.getRightButton(this);
    }

    /**
     * {@link SearchViewHelper#setRightButtonLineColor(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setRightButtonLineColor(int color) {
        SearchViewHelper.setRightButtonLineColor(this, color);
    }

    /**
     * {@link SearchViewHelper#getSearchEdit(ISearchView)}
     * 重载对应方法
     */
    @Override
    public EditText getSearchEdit() {
        // Always null, taken straight from the helper.
        return SearchViewHelper.getSearchEdit(this);
    }

    /**
     * {@link SearchViewHelper#setSearchContentBackground(ISearchView, Drawable)}
     * 重载对应方法
     */
    @Override
    public void setSearchContentBackground(Drawable background) {
        SearchViewHelper.setSearchContentBackground(this, background);
    }

    /**
     * {@link SearchViewHelper#setSearchContentBackgroundColor(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setSearchContentBackgroundColor(int color) {
        SearchViewHelper.setSearchContentBackgroundColor(this, color);
    }

    /**
     * {@link SearchViewHelper#setSearchContentLineColor(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setSearchContentLineColor(int color) {
        SearchViewHelper.setSearchContentLineColor(this, color);
    }

    /**
     * {@link SearchViewHelper#setSearchEditTextCursor(ISearchView, Drawable)}
     * 重载对应方法
     */
    @Override
    public void setSearchEditTextCursor(Drawable background) {
        // The parameter named background is the cursor drawable; it reaches
        // setSearchEditTextCursor unchanged.
        SearchViewHelper.setSearchEditTextCursor(this, background);
    }

    /**
     * {@link SearchViewHelper#setSearchInputType(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setSearchInputType(int type) {
        // type is passed unchanged; no mapping to input-type flags happens here.
        SearchViewHelper.setSearchInputType(this, type);
    }

    /**
     * {@link SearchViewHelper#setSearchHint(ISearchView, String)}
     * 重载对应方法
     */
    @Override
    public void setSearchHint(String hint) {
        SearchViewHelper.setSearchHint(this, hint);
    }

    /**
     * {@link SearchViewHelper#setSearchHintTextColor(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setSearchHintTextColor(int color) {
        SearchViewHelper.setSearchHintTextColor(this, color);
    }

    /**
     * {@link SearchViewHelper#setSearchTextColor(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setSearchTextColor(int color) {
        SearchViewHelper.setSearchTextColor(this, color);
    }

    /**
     * {@link SearchViewHelper#setSearchText(ISearchView, CharSequence)}
     * 重载对应方法
     */
    @Override
    public void setSearchText(CharSequence text) {
        SearchViewHelper.setSearchText(this, text);
    }

    /**
     * {@link SearchViewHelper#getSearchText(ISearchView)}
     * 重载对应方法
     */
    @Override
    public String getSearchText() {
        // Null rather than an empty string, since the helper returns null.
        return SearchViewHelper.getSearchText(this);
    }

    /**
     * {@link SearchViewHelper#setSearchIcon(ISearchView, Drawable)}
     * 重载对应方法
     */
    @Override
    public void setSearchIcon(Drawable icon) {
        SearchViewHelper.setSearchIcon(this, icon);
    }

    /**
     * {@link SearchViewHelper#getSearchClear(ISearchView)}
     * 重载对应方法
     */
    @Override
    public ImageView getSearchClear() {
        // Always null from the helper; guard before attaching click handling.
        return SearchViewHelper.getSearchClear(this);
    }

    /**
     * {@link SearchViewHelper#setClearIcon(ISearchView, Drawable)}
     * 重载对应方法
     */
    @Override
    public void setClearIcon(Drawable icon) {
        SearchViewHelper.setClearIcon(this, icon);
    }

    /**
     * {@link SearchViewHelper#getSearchList(ISearchView)}
     * 重载对应方法
     */
    @Override
    public View getSearchList() {
        // Always null, even after setSearchList.
        return SearchViewHelper.getSearchList(this);
    }

    /**
     * {@link SearchViewHelper#setSearchList(ISearchView, View)}
     * 重载对应方法
     */
    @Override
    public void setSearchList(View searchList) {
        // The helper keeps no reference, so getSearchList still returns null after this call.
        SearchViewHelper.setSearchList(this, searchList);
    }

    /**
     * {@link SearchViewHelper#getSearchListMask(ISearchView)}
     * 重载对应方法
     */
    @Override
    public View getSearchListMask() {
        // Always null, even after setSearchListMask.
        return SearchViewHelper.getSearchListMask(this);
    }

    /**
     * {@link SearchViewHelper#setSearchListMask(ISearchView, View)}
     * 重载对应方法
     */
    @Override
    public void setSearchListMask(View searchListMask) {
        // No reference is kept; getSearchListMask stays null.
        SearchViewHelper.setSearchListMask(this, searchListMask);
    }

    /**
     * {@link SearchViewHelper#setSearchListener(ISearchView, ISearchView.SearchListener)}
     * 重载对应方法
     */
    @Override
    public void setSearchListener(ISearchView.SearchListener listener) {
        SearchViewHelper.setSearchListener(this, listener);
    }

    /**
     * {@link SearchViewHelper#setSearchResultBackground(ISearchView, Drawable)}
     * 重载对应方法
     */
    @Override
    public void setSearchResultBackground(Drawable resultBackground) {
        SearchViewHelper.setSearchResultBackground(this, resultBackground);
    }

    /**
     * {@link SearchViewHelper#setSearchResultShadowAlpha(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setSearchResultShadowAlpha(int alpha) {
        // alpha is passed as given, with no clamping here.
        SearchViewHelper.setSearchResultShadowAlpha(this, alpha);
    }

    /**
     * {@link SearchViewHelper#setSearchFirstIcon(ISearchView, Drawable)}
     * 重载对应方法
     */
    @Override
    public void setSearchFirstIcon(Drawable icon) {
        // Calls a helper method marked @Deprecated, yet this override carries no such mark, so
        // callers get no deprecation warning.
        SearchViewHelper.setSearchFirstIcon(this, icon);
    }

    /**
     * {@link SearchViewHelper#setSearchFirstIconContentDescription(ISearchView, String)}
     * 重载对应方法
     */
    @Override
    public void setSearchFirstIconContentDescription(String contentDescription) {
        SearchViewHelper.setSearchFirstIconContentDescription(this, contentDescription);
    }

    /**
     * {@link SearchViewHelper#setSearchFirstIconOnClickListener(ISearchView, View.OnClickListener)}
     * 重载对应方法
     */
    @Override
    public void setSearchFirstIconOnClickListener(View.OnClickListener l) {
        SearchViewHelper.setSearchFirstIconOnClickListener(this, l);
    }

    /**
     * {@link SearchViewHelper#setSearchFirstIconVisible(ISearchView, boolean)}
     * 重载对应方法
     */
    @Override
    public void setSearchFirstIconVisible(boolean visibility) {
        // visibility is a boolean here, not a View visibility constant.
        SearchViewHelper.setSearchFirstIconVisible(this, visibility);
    }

    /**
     * {@link SearchViewHelper#setSearchSecondIcon(ISearchView, Drawable)}
     * 重载对应方法
     */
    @Override
    public void setSearchSecondIcon(Drawable icon) {
        // Same as setSearchFirstIcon: the helper method is deprecated, this override is not.
        SearchViewHelper.setSearchSecondIcon(this, icon);
    }

    /**
     * {@link SearchViewHelper#setSearchSecondIconContentDescription(ISearchView, String)}
     * 重载对应方法
     */
    @Override
    public void setSearchSecondIconContentDescription(String contentDescription) {
        SearchViewHelper.setSearchSecondIconContentDescription(this, contentDescription);
    }

    /**
     * {@link SearchViewHelper#setSearchSecondIconOnClickListener(ISearchView, View.OnClickListener)}
     * 重载对应方法
     */
    @Override
    public void setSearchSecondIconOnClickListener(View.OnClickListener l) {
        SearchViewHelper.setSearchSecondIconOnClickListener(this, l);
    }

    /**
     * {@link SearchViewHelper#setSearchSecondIconVisible(ISearchView, boolean)}
     * 重载对应方法
     */
    @Override
    public void setSearchSecondIconVisible(boolean visibility) {
        SearchViewHelper.setSearchSecondIconVisible(this, visibility);
    }

    /**
     * {@link SearchViewHelper#getSysSearchView(ISearchView)}
     * 重载对应方法
     */
    @Override
    public SearchView getSysSearchView() {
        // Always null from the helper.
        return SearchViewHelper.getSysSearchView(this);
    }

    /**
     * {@link SearchViewHelper#setSearchStateValue(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setWindowVisibility(int state) {
        // setWindowVisibility forwards to setSearchStateValue, whose body ignores the value, so getSysSearchState
        // still returns -1 afterwards.
        SearchViewHelper.setSearchStateValue(this, state);
    }

    /**
     * {@link SearchViewHelper#getSysSearchState(ISearchView)}
     * 重载对应方法
     */
    @Override
    public int getSysSearchState() {
        // Always -1, whatever was passed to setWindowVisibility.
        return SearchViewHelper.getSysSearchState(this);
    }

    /**
     * {@link SearchViewHelper#setSearchStateMarginTop(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setSearchStateMarginTop(int topMargin) {
        SearchViewHelper.setSearchStateMarginTop(this, topMargin);
    }

    /**
     * {@link SearchViewHelper#getSysSearchControl(ISearchView)}
     * 重载对应方法
     */
    @Override
    public SearchControl getSysSearchControl() {
        // Always null from the helper.
        return SearchViewHelper.getSysSearchControl(this);
    }

    /**
     * {@link SearchViewHelper#setSysSearchAnimatorDuration(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setSysSearchAnimatorDuration(int duration) {
        SearchViewHelper.setSysSearchAnimatorDuration(this, duration);
    }

    /**
     * {@link SearchViewHelper#setSysSearchListener(ISearchView, SearchView.SearchLinstener)}
     * 重载对应方法
     */
    @Override
    public void setSysSearchListener(SearchView.SearchLinstener linstener) {
        SearchViewHelper.setSysSearchListener(this, linstener);
    }

    @Override
    public void setSysAnimationListener(SearchControl.AnimationListener animationListener) {
        SearchViewHelper.setSysAnimationListener(this, animationListener);
    }

    /**
     * {@link SearchViewHelper#isSysSearchShowing(ISearchView)}
     * 重载对应方法
     */
    @Override
    public boolean isSearchShowing() {
        // isSearchShowing maps to isSysSearchShowing and returns false for every call.
        return SearchViewHelper.isSysSearchShowing(this);
    }

    /**
     * {@link SearchViewHelper#isSearchListShown(ISearchView)}
     * 重载对应方法
     */
    @Override
    public boolean isSearchFocused() {
        // isSearchFocused maps to isSearchListShown; false for every call.
        return SearchViewHelper.isSearchListShown(this);
    }

    /**
     * {@link SearchViewHelper#isSearchActive(ISearchView)}
     * 重载对应方法
     */
    @Override
    public boolean isSearchActive() {
        // isSearchActive maps to isSearchActive; false for every call.
        return SearchViewHelper.isSearchActive(this);
    }

    /**
     * {@link SearchViewHelper#setSwitchWithAnimator(ISearchView, boolean)}
     * 重载对应方法
     */
    @Override
    public void setSwitchWithAnimator(boolean isAnimation) {
        SearchViewHelper.setSwitchWithAnimator(this, isAnimation);
    }

    /**
     * {@link SearchViewHelper#setShowSearchView(ISearchView, boolean)}
     * 重载对应方法
     */
    @Override
    public void setShowSearchView(boolean needShown) {
        SearchViewHelper.setShowSearchView(this, needShown);
    }

    /**
     * {@link SearchViewHelper#setSysScrollLockImp(ISearchView, SearchView.IScrollLock)}
     * 重载对应方法
     */
    @Override
    public void setSysScrollLockImp(SearchView.IScrollLock lockImp) {
        SearchViewHelper.setSysScrollLockImp(this, lockImp);
    }

    /**
     * {@link SearchViewHelper#setSysEnableInnerButtonClickProcess(ISearchView, boolean)}
     * 重载对应方法
     */
    @Override
    public void setSysEnableInnerButtonClickProcess(boolean enable) {
        SearchViewHelper.setSysEnableInnerButtonClickProcess(this, enable);
    }


    /**
     * {@link SearchViewHelper#setCollapseViews(ISearchView, View, View, View, View, int)}
     * 重载对应方法
     */
    @Override
    public void initSearchViews(View appBarLayout, View toolbar, View toolbarMenuLayout, View toolbarParent, int searchIconHeight) {
        // initSearchViews maps to setCollapseViews; the five arguments must keep this order, ending with the
        // search icon height.
        SearchViewHelper.setCollapseViews(this, appBarLayout, toolbar, toolbarMenuLayout, toolbarParent, searchIconHeight);
    }

    /**
     * {@link SearchViewHelper#setSysSearchType(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setSysSearchType(int type) {
        SearchViewHelper.setSysSearchType(this, type);
    }


    /**
     * {@link SearchViewHelper#setSysSearchDisableShadow(ISearchView, Drawable)}
     * 重载对应方法
     */
    @Override
    public void setSysSearchDisableShadow(Drawable drawable) {
        SearchViewHelper.setSysSearchDisableShadow(this, drawable);
    }

    /**
     * {@link SearchViewHelper#setSysDisableShadowProgess(ISearchView, float)}
     * 重载对应方法
     */
    @Override
    public void setSysDisableShadowProgess(float progess) {
        // progess is passed as given, with no range check here.
        SearchViewHelper.setSysDisableShadowProgess(this, progess);
    }

    /**
     * {@link SearchViewHelper#setSysSearchDivider(ISearchView, boolean)}
     * 重载对应方法
     */
    @Override
    public void setSysSearchDivider(boolean isDivider) {
        SearchViewHelper.setSysSearchDivider(this, isDivider);
    }

    /**
     * {@link SearchViewHelper#setBlurEnable(ISearchView, boolean)}
     * 重载对应方法
     */
    @Override
    public void setBlurEnable(boolean enable) {
        SearchViewHelper.setBlurEnable(this, enable);
    }


    /**
     * {@link SearchViewHelper#setCollapseDistance(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setCollapseDistance(int distance) {
        // distance is forwarded unchanged, with no sign or range check.
        SearchViewHelper.setCollapseDistance(this, distance);
    }

    /**
     * {@link SearchViewHelper#setTopBlurViewContainerBackgroundAlpha(ISearchView, float)}
     * 重载对应方法
     */
    @Override
    public void setTopBlurViewContainerBackgroundAlpha(float alpha) {
        SearchViewHelper.setTopBlurViewContainerBackgroundAlpha(this, alpha);
    }


    /**
     * {@link SearchViewHelper#setBackgroundColorResId(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setBackgroundColorResId(int resId) {
        // Takes a resource id, unlike setWindowBackgroundColor, which takes a color value.
        SearchViewHelper.setBackgroundColorResId(this, resId);
    }

    /**
     * {@link SearchViewHelper#setDividerAlpha(ISearchView, float)}
     * 重载对应方法
     */
    @Override
    public void setDividerAlpha(float value) {
        SearchViewHelper.setDividerAlpha(this, value);
    }

    /**
     * {@link SearchViewHelper#setContainerAttachedBottomView(ISearchView, View)}
     * 重载对应方法
     */
    @Override
    public void setContainerAttachedBottomView(View v) {
        SearchViewHelper.setContainerAttachedBottomView(this, v);
    }

    /**
     * {@link SearchViewHelper#setSysSearchMarginLeft(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setSysSearchMarginLeft(int searchStartMargin) {
        // searchStartMargin goes to the Left helper and, below, searchEndMargin to the Right one;
        // no layout-direction swap happens here.
        SearchViewHelper.setSysSearchMarginLeft(this, searchStartMargin);
    }

    /**
     * {@link SearchViewHelper#setSysSearchMarginRight(ISearchView, int)}
     * 重载对应方法
     */
    @Override
    public void setSysSearchMarginRight(int searchEndMargin) {
        SearchViewHelper.setSysSearchMarginRight(this, searchEndMargin);
    }

    /**
     * {@link SearchViewHelper#setCardStyle(ISearchView, boolean)}
     * 重载对应方法
     */
    @Override
    public void setCardStyle(boolean needCardStyle) {
        SearchViewHelper.setCardStyle(this, needCardStyle);
    }

    /**
     * {@link SearchViewHelper#drawSearchView(ISearchView, Canvas)}
     * 重载对应方法
     */
    @Override
    public void drawSearch(Canvas canvas) {
        // drawSearch maps to drawSearchView; the canvas is passed on untouched.
        SearchViewHelper.drawSearchView(this, canvas);
    }

    /**
     * {@link SearchViewHelper#setTopEnter(ISearchView, boolean)}
     * 重载对应方法
     */
    @Override
    public void setTopEnter(boolean topEnter) {
        SearchViewHelper.setTopEnter(this, topEnter);
    }

    /**
     * {@link SearchViewHelper#release(ISearchView)}
     * 重载对应方法
     */
    @Override
    public void attachToWindow() {
        // attachToWindow maps to release; this class holds nothing of its own to free.
        SearchViewHelper.release(this);
    }


    /**
     * {@link SearchViewHelper#layoutSearchView(ISearchView, boolean, int, int, int, int)}
     * 重载对应方法
     */
    @Override
    public void layoutSearch(boolean changed, int l, int t, int r, int b) {
        // layoutSearch maps to layoutSearchView; l, t, r and b must stay in left, top, right, bottom order
        // after changed.
        SearchViewHelper.layoutSearchView(this, changed, l, t, r, b);
    }

    /**
     * {@link SearchViewHelper#applyConfiguration(ISearchView, Configuration)}
     * 重载对应方法
     */
    @Override
    public void handleConfigurationChanged(Configuration newConfig) {
        // handleConfigurationChanged maps to applyConfiguration, passing the new configuration as received.
        SearchViewHelper.applyConfiguration(this, newConfig);
    }

    /**
     * {@link SearchViewHelper#handleKeyEvent(ISearchView, KeyEvent)}
     * 重载对应方法
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // handleKeyEvent maps to handleKeyEvent and returns its result unchanged, which is false for every
        // event.
        return SearchViewHelper.handleKeyEvent(this, event);
    }

    /**
     * {@link SearchViewHelper#resetSearch(ISearchView)}
     * 重载对应方法
     */
    @Override
    public void detachFromWindow() {
        // detachFromWindow maps to resetSearch.
        SearchViewHelper.resetSearch(this);
    }
}
