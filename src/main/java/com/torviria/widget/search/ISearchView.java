/*
 * Declares, with no logic of its own, every call a search bar delegate must serve. Most members
 * set text, colours, icons, backgrounds, margins and click listeners. The members with Sys in
 * their names take or return the SearchView and SearchControl types, and their listener types,
 * from the imported animation package. Getters hand out the edit field, right button, clear icon,
 * list and list mask, so callers can change those views directly. Several calls come in pairs that
 * differ only in argument type, and an implementation must serve each form.
 */
package com.torviria.widget.search;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

import resources.ListMaskAlphaAnimUpdateListener;
import resources.SearchViewScreenListener;

/**
 * The search bar's calls, made by VSearchView and carried out by its delegate (SearchViewDelegate,
 * DomesticSearchDelegate). drawSearch to detachFromWindow and layoutSearch are the hooks that
 * VSearchView's own drawing, layout, window and key events hand on.
 */
public interface ISearchView {

    /** Search events; nothing in the kit calls one yet. */
    interface SearchListener {
    }

    void setFontScaleLevel(int level);
    void setTopBlurViewContainerBackgroundAlpha(float alpha);
    /**
     * isSearchShowing, isSearchActive and isSearchFocused are three separate queries; nothing here
     * ties them together, so check the implementation before using one in place of another.
     */
    boolean isSearchShowing();
    void setContainerAttachedBottomView(View containerAttachedBottomView);
    void setSearchStateMarginTop(int marginTop);
    /**
     * Takes the kit's own empty SearchListener; setSysSearchListener below takes the imported
     * SearchView.SearchLinstener instead.
     */
    void setSearchListener(SearchListener listener);
    void setSearchTextColor(int color);
    void setSearchHintTextColor(int color);
    /**
     * This form sets a single colour; an overload near the end takes a ColorStateList for colours
     * that change with view state.
     */
    void setRightButtonTextColor(int color);
    void setSearchHint(String hint);
    void setSearchIcon(Drawable drawable);
    void setClearIcon(Drawable drawable);
    void setRightButtonText(CharSequence text);
    void setSearchInputType(int inputType);
    void setRightButtonOnClickListener(View.OnClickListener clickListener);
    void setSearchFirstIconOnClickListener(View.OnClickListener onClickListener);
    void setSearchSecondIconOnClickListener(View.OnClickListener onClickListener);
    void setVSearchViewScreenListener(SearchViewScreenListener vSearchViewScreenListener);
    void setSysSearchListener(SearchView.SearchLinstener searchListener);
    void setSysDisableShadowProgess(float disableShadowProgress);
    void setSysScrollLockImp(SearchView.IScrollLock scrollLock);
    void setSysAnimationListener(SearchControl.AnimationListener animationListener);
    void setSysSearchAnimatorDuration(int duration);
    void setSysEnableInnerButtonClickProcess(boolean sysEnableInnerButtonClickProcess);
    void setSysSearchMarginLeft(int left);
    void setSysSearchMarginRight(int left);
    void setSysSearchDisableShadow(Drawable drawable);
    void setSysSearchType(int type);
    void setSysSearchDivider(boolean needdivider);
    void setSearchEditTextCursor(Drawable cursorDrawable);
    void setSearchResultBackground(Drawable searchResultBackgroundDrawable);
    void setSearchResultShadowAlpha(int alphaTop);
    boolean isSearchActive();
    boolean isSearchFocused();
    /**
     * Receives the host's app bar, toolbar, toolbar menu layout and toolbar parent views, plus the
     * search icon height, in one call.
     */
    void initSearchViews(View appBarLayout, View toolbar, View toolbarMenuLayout, View toolbarParent, int searchIconHeight);
    void setBlurEnable(boolean blurEnable);
    void drawSearch(Canvas canvas);
    void setWindowVisibility(int visibility);
    void handleConfigurationChanged(Configuration newConfig);
    void attachToWindow();
    boolean handleKeyEvent(KeyEvent event);
    void detachFromWindow();
    void layoutSearch(boolean changed, int left, int top, int right, int bottom);
    void setSwitchWithAnimator(boolean canUseAnimator);
    void setSearchList(View searchList);
    void setRightButtonTextColor(ColorStateList colors);
    void setSearchFirstIcon(Drawable drawable);
    void setSearchSecondIcon(Drawable drawable);
    void setSearchFirstIconVisible(boolean searchFirstIconVisible);
    void setSearchSecondIconVisible(boolean searchSecondIconVisible);
    void setSearchFirstIconContentDescription(String searchFirstIconDescription);
    void setSearchSecondIconContentDescription(String searchSecondIconDescription);
    String getSearchText();
    void setSearchText(CharSequence text);
    void setShowSearchView(boolean showSearchView);
    /**
     * getSysSearchView and getSysSearchControl return the imported objects themselves;
     * getSysSearchState reports a state as a plain int.
     */
    SearchView getSysSearchView();
    int getSysSearchState();
    void setFollowSystemColor(boolean followSystemColor);
    SearchControl getSysSearchControl();
    void setCollapseDistance(int collapseDistance);
    /**
     * Some background setters take resource ids (this one and setBackgroundColorResId); others
     * take colour ints or Drawables directly, so pass ids only to the ResId forms.
     */
    void setWindowBackgroundResId(int resId);
    void setSearchContentBackgroundColor(int color);
    void setSearchContentBackground(Drawable drawable);
    void setSearchContentLineColor(int lineColor);
    void setRightButtonBackground(Drawable drawable);
    void setRightButtonLineColor(int lineColor);
    void setDividerAlpha(float alpha);
    void setTopSearchLayout(View topSearchLayout);
    void setTopEnter(boolean isTopEnter);
    void setBackgroundColorResId(int colorResId);
    void setWindowBackgroundColor(int color);
    /**
     * Named setEnabledImpl, so a View implementing this interface keeps its own
     * setEnabled(boolean) separate from this call.
     */
    void setEnabledImpl(boolean enable);
    void setCardStyle(boolean cardStyle);
    void setWindowBackgroundTransition(boolean isTransition);
    /**
     * These getters return the views themselves, so callers can style them or listen to them
     * beyond what the setters cover.
     */
    EditText getSearchEdit();
    View getSearchListMask();
    View getSearchList();
    void setSearchListMask(View view);
    /**
     * The listener type comes from the resources package; it goes with the list mask set just
     * above.
     */
    void setListMaskAlphaAnimUpdateListener(ListMaskAlphaAnimUpdateListener listener);
    Button getRightButton();
    ImageView getSearchClear();
}
