/*
 * Implements ISearchView2 as a thin adapter: each overridden method hands this instance, plus its
 * own arguments, to the SearchViewUtil static method for the same purpose and returns whatever
 * that method returns. The class holds no fields, so all of its behaviour is decided by
 * SearchViewUtil and by what that class does with the ISearchView2 reference it is given. Layout
 * and drawing come in through layoutSearch and drawSearch, configuration changes and key events
 * through handleConfigurationChanged and handleKeyEvent, and the remaining setters and getters
 * forward text, colour, icon, background and listener settings in the same way.
 */
package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import com.torviria.widget.search.ISearchView2;

/**
 * SearchViewUtil's helpers take an ISearchView2 rather than this concrete class, so the same
 * static code can serve any implementation of the interface; this one adds no logic of its own.
 */
public class SearchViewImpl implements ISearchView2 {
    /**
     * The context, attribute set, integer and parent group are not stored and construction does
     * nothing else, so callers face no required setup order before the other methods.
     */
    public SearchViewImpl(Context context, AttributeSet attributeSet, int i, ViewGroup viewGroup) {
    }

    /**
     * The caller's Canvas is passed straight through; SearchViewUtil.drawSearchView has an empty
     * body, so nothing is painted by this call.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public void drawSearch(Canvas canvas) {
        SearchViewUtil.drawSearchView(this, canvas);
    }

    /**
     * The edges are forwarded in left, top, right, bottom order to match layoutSearchView's l, t,
     * r, b parameters; reordering them here would silently hand the helper wrong bounds, since all
     * four are plain ints.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public void layoutSearch(boolean changed, int left, int top, int right, int bottom) {
        SearchViewUtil.layoutSearchView(this, changed, left, top, right, bottom);
    }

    /**
     * SearchViewUtil.getSearchBackImage returns null, so code using this view must check the
     * result before calling methods on it.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public ImageView getSearchBackImage() {
        return SearchViewUtil.getSearchBackImage(this);
    }

    /**
     * Same pattern as the back image: the Button comes back null from SearchViewUtil, so any
     * listener or text setup on it needs a null check.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public Button getSearchButton() {
        return SearchViewUtil.getSearchButton(this);
    }

    /**
     * The EditText result is null as returned by SearchViewUtil.getSearchEdit; guard before
     * reading or editing text through it.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public EditText getSearchEdit() {
        return SearchViewUtil.getSearchEdit(this);
    }

    /**
     * Routes to the deprecated SearchViewUtil.getSearchEditor rather than to getSearchEdit; both
     * return null, so the two getters give the same answer.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public EditText getSearchEditor() {
        return SearchViewUtil.getSearchEditor(this);
    }

    /**
     * The text comes back as null rather than an empty string, so a call such as
     * getSearchText().isEmpty() would throw NullPointerException.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public String getSearchText() {
        return SearchViewUtil.getSearchText(this);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void handleConfigurationChanged(Configuration configuration) {
        SearchViewUtil.onConfigurationChanged(this, configuration);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchList(View view) {
        SearchViewUtil.setSearchList(this, view);
    }

    /**
     * Three setSearchContentBackground overloads are chosen by the argument's static type: a
     * Bitmap, a Drawable or an int each reach the matching SearchViewUtil overload. A bare null
     * literal matches both the Bitmap and Drawable versions and will not compile without a cast.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchContentBackground(Bitmap bitmap) {
        SearchViewUtil.setSearchContentBackground(this, bitmap);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchContentBackground(Drawable drawable) {
        SearchViewUtil.setSearchContentBackground(this, drawable);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchContentBackground(int i) {
        SearchViewUtil.setSearchContentBackground(this, i);
    }

    /**
     * The disabled-state background has only Drawable and Bitmap overloads, so a bare null is
     * ambiguous here too and needs a cast to pick one.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchContentDisableBackground(Drawable drawable) {
        SearchViewUtil.setSearchContentDisableBackground(this, drawable);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchContentDisableBackground(Bitmap bitmap) {
        SearchViewUtil.setSearchContentDisableBackground(this, bitmap);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchResultBackground(Drawable drawable) {
        SearchViewUtil.setSearchResultBackground(this, drawable);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchTextColor(int i) {
        SearchViewUtil.setSearchTextColor(this, i);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchHintTextColor(int i) {
        SearchViewUtil.setSearchHintTextColor(this, i);
    }

    /**
     * The int goes through unchanged to SearchViewUtil.setBackgroundColorResId; no lookup or
     * conversion happens in this class.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public void setBackgroundColorResId(int i) {
        SearchViewUtil.setBackgroundColorResId(this, i);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setClearIcon(Drawable drawable) {
        SearchViewUtil.setClearIcon(this, drawable);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setWindowVisibility(int i) {
        SearchViewUtil.setWindowVisibility(this, i);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setBlurEnable(boolean blurEnable) {
        SearchViewUtil.setBlurEnable(this, blurEnable);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void detachFromWindow() {
        SearchViewUtil.reset(this);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchContentMarginStart(int i) {
        SearchViewUtil.setSearchContentMarginStart(this, i);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchContentMarginEnd(int i) {
        SearchViewUtil.setSearchContentMarginEnd(this, i);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSwitchToNormalWithBack(boolean everEdit) {
        SearchViewUtil.setSwitchToNormalWithBack(this, everEdit);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void attachToWindow() {
        SearchViewUtil.onDetach(this);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setCardStyle(boolean cardStyle) {
        SearchViewUtil.setCardStyle(this, cardStyle);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setEnabledImpl(boolean enable) {
        SearchViewUtil.setEnabledImpl(this, enable);
    }

    /**
     * SearchViewUtil.setFollowSystemRadius is deprecated and calls back into this object's
     * setFollowSystemFillet, which then reaches SearchViewUtil.setFollowSystemFillet; so
     * setFollowSystemRadius(true) ends in the same call as setFollowSystemFillet(true).
     */
    @Override // com.torviria.widget.search.ISearchView2
    public void setFollowSystemRadius(boolean followSystemRadius) {
        SearchViewUtil.setFollowSystemRadius(this, followSystemRadius);
    }

    /**
     * This is the end point of the radius chain above; if this method were changed to call
     * setFollowSystemRadius, the two would call each other until the stack overflows.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public void setFollowSystemFillet(boolean followSystemFillet) {
        SearchViewUtil.setFollowSystemFillet(this, followSystemFillet);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setFollowSystemColor(boolean followSystemColor) {
        SearchViewUtil.setFollowSystemColor(this, followSystemColor);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setFontScaleLevel(int i) {
        SearchViewUtil.setFontScaleLevel(this, i);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setDividerAlpha(float f) {
        SearchViewUtil.setDividerAlpha(this, f);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchHint(String hint) {
        SearchViewUtil.setSearchHint(this, hint);
    }

    /**
     * An int argument selects this overload and a CharSequence the next one; a bare null resolves
     * to the CharSequence version, because an int parameter cannot take null.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchButtonText(CharSequence charSequence) {
        SearchViewUtil.setSearchButtonText(this, charSequence);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchButtonText(int i) {
        SearchViewUtil.setSearchButtonText(this, i);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchButtonVisibility(boolean visibility) {
        SearchViewUtil.setSearchButtonVisibility(this, visibility);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchButtonTextColor(ColorStateList colorStateList) {
        SearchViewUtil.setSearchButtonTextColor(this, colorStateList);
    }

    /**
     * The listener type is the one nested in ISearchView2, and the reference is handed over
     * without a null check in this class.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchListener(ISearchView2.SearchListener searchListener) {
        SearchViewUtil.setSearchListener(this, searchListener);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchFirstImageVisible(boolean searchFirstImageVisible) {
        SearchViewUtil.setSearchFirstImageVisible(this, searchFirstImageVisible);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchFirstIconResId(int i) {
        SearchViewUtil.setSearchFirstIconResId(this, i);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchFirstIcon(Drawable drawable) {
        SearchViewUtil.setSearchFirstIcon(this, drawable);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchFirstIconOnClickListener(View.OnClickListener onClickListener) {
        SearchViewUtil.setSearchFirstIconOnClickListener(this, onClickListener);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchFirstIconContentDescription(String searchFirstIconDescription) {
        SearchViewUtil.setSearchFirstIconContentDescription(this, searchFirstIconDescription);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchSecondIconOnClickListener(View.OnClickListener onClickListener) {
        SearchViewUtil.setSearchSecondIconOnClickListener(this, onClickListener);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchIndicatorIcon(Drawable drawable) {
        SearchViewUtil.setSearchIndicatorIcon(this, drawable);
    }

    /**
     * The result is exactly SearchViewUtil.handleKeyEvent's, which is false for every event, null
     * included.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        return SearchViewUtil.handleKeyEvent(this, keyEvent);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearch2StartFuncIconResId(int i) {
        SearchViewUtil.setSearch2StartFuncIconResId(this, i);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearch2EndFuncIconResId(int i) {
        SearchViewUtil.setSearch2EndFuncIconResId(this, i);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchBackImageResId(int i) {
        SearchViewUtil.setSearchBackImageResId(this, i);
    }

    @Override // com.torviria.widget.search.ISearchView2
    public void setSearchText(CharSequence charSequence) {
        SearchViewUtil.setSearchText(this, charSequence);
    }

    /**
     * The array reference is passed on as is; this class neither checks it for null nor reads its
     * elements.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public void setHintList(String[] strArr) {
        SearchViewUtil.setHintList(this, strArr);
    }

    /**
     * The long goes through untouched, with no range check in this class, so zero or negative
     * values reach SearchViewUtil as given.
     */
    @Override // com.torviria.widget.search.ISearchView2
    public void setHintSwitchSpace(long j) {
        SearchViewUtil.setHintSwitchSpace(this, j);
    }
}
