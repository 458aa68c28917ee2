/*
 * Declares, with no logic of its own, the calls a second search bar style must serve. Besides
 * setters for text, colour and icons, it adds a list of hints with a switch spacing, and
 * backgrounds for both the enabled and the disabled content. Its nested SearchListener is a
 * different type from ISearchView.SearchListener, so a listener written for one bar cannot be
 * passed to the other.
 */
package com.torviria.widget.search;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * VSearchView2's calls, carried out by its delegate (resources.SearchViewImpl, SearchView2Delegate).
 * drawSearch to detachFromWindow and layoutSearch are the hooks that VSearchView2's own drawing,
 * layout, window and key events hand on.
 */
public interface ISearchView2 {

    /** Search events; nothing in the kit calls one yet. */
    interface SearchListener {
    }

    /**
     * getSearchEdit and getSearchEditor (near the end) both return an EditText; the interface does
     * not say they return the same view.
     */
    EditText getSearchEdit();
    ImageView getSearchBackImage();
    Button getSearchButton();
    void setHintList(String[] hints);
    /**
     * The spacing is a long and is set separately from the hint array above.
     */
    void setHintSwitchSpace(long space);
    void setSearchHint(String hint);
    void setSearchBackImageResId(int resId);
    void setSearch2StartFuncIconResId(int resId);
    void setSearch2EndFuncIconResId(int resId);
    void setSearchTextColor(int color);
    void setFontScaleLevel(int level);
    void setSearchHintTextColor(int color);
    void setSearchButtonTextColor(ColorStateList csl);
    /**
     * The button text can be given as a string resource id or as a CharSequence.
     */
    void setSearchButtonText(int resId);
    void setSearchButtonText(CharSequence searchButtonText);
    void setSearchResultBackground(Drawable drawable);
    void setSearchContentMarginStart(int marginStart);
    void setSearchContentMarginEnd(int marginEnd);
    void setFollowSystemFillet(boolean followSystemFillet);
    /**
     * The content background has Bitmap, Drawable and resource-id overloads, while the disabled
     * background below has only Drawable and Bitmap forms.
     */
    void setSearchContentBackground(Bitmap bitmap);
    void setSearchContentBackground(Drawable drawable);
    void setSearchContentBackground(int resId);
    void setSearchContentDisableBackground(Drawable drawable);
    void setSearchContentDisableBackground(Bitmap bitmap);
    void setSearchFirstIcon(Drawable drawable);
    void setSearchIndicatorIcon(Drawable drawable);
    void setSearchFirstIconResId(int resId);
    void setSearchFirstImageVisible(boolean searchFirstImageVisible);
    void setSearchButtonVisibility(boolean visibility);
    void setSearchFirstIconOnClickListener(View.OnClickListener onClickListener);
    void setSearchSecondIconOnClickListener(View.OnClickListener onClickListener);
    void setSearchFirstIconContentDescription(String searchFirstIconDescription);
    void setCardStyle(boolean cardStyle);
    void setClearIcon(Drawable drawable);
    void setDividerAlpha(float alpha);
    String getSearchText();
    void setSearchText(CharSequence text);
    void setSwitchToNormalWithBack(boolean everEdit);
    void setSearchList(View searchList);
    void setSearchListener(SearchListener listener);
    void setFollowSystemColor(boolean followSystemColor);
    void setBackgroundColorResId(int colorResId);
    void setEnabledImpl(boolean enable);
    void setBlurEnable(boolean blurEnable);
    void drawSearch(Canvas canvas);
    void setWindowVisibility(int visibility);
    void handleConfigurationChanged(Configuration newConfig);
    void attachToWindow();
    boolean handleKeyEvent(KeyEvent event);
    void detachFromWindow();
    void layoutSearch(boolean changed, int left, int top, int right, int bottom);
    EditText getSearchEditor();
    /**
     * Declared as a call of its own, separate from setFollowSystemFillet; an implementation must
     * serve both.
     */
    void setFollowSystemRadius(boolean followSystemRadius);
}
