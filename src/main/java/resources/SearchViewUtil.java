/*
 * Gathers the search-view operations as static methods that each take the ISearchView2 to act on
 * as their first argument, which lets an implementation such as SearchViewImpl forward every
 * interface call here. The getters return null, handleKeyEvent returns false, and the other
 * methods have empty bodies, with one exception: setFollowSystemRadius calls back through the
 * interface into setFollowSystemFillet. The class keeps no state.
 */
package resources;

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
import com.torviria.widget.search.ISearchView2;

/**
 * Final and field-free, so every result here depends only on the arguments, and the same self can
 * be passed any number of times in any order.
 */
public final class SearchViewUtil {

  /**
   * The event is never read, so any KeyEvent, or null, gives false.
   */
  public static boolean handleKeyEvent(ISearchView2 self, KeyEvent event) {
    return false;
  }

  /**
   * Returns null for every self, null included, since the argument is not read.
   */
  public static ImageView getSearchBackImage(ISearchView2 self) {
    return null;
  }

  public static Button getSearchButton(ISearchView2 self) {
    return null;
  }

  public static EditText getSearchEdit(ISearchView2 self) {
    return null;
  }

  /**
   * Deprecated twin of getSearchEdit with the same null result; SearchViewImpl.getSearchEditor
   * still calls it.
   */
  @Deprecated
  public static EditText getSearchEditor(ISearchView2 self) {
    return null;
  }

  /**
   * Null, not an empty string, so callers comparing or measuring the text must guard first.
   */
  public static String getSearchText(ISearchView2 self) {
    return null;
  }

  /**
   * The int and CharSequence overloads are resolved at compile time by argument type; both bodies
   * are empty.
   */
  public static void setSearchButtonText(ISearchView2 self, int buttonTextRes) {}

  public static void setSearchButtonText(ISearchView2 self, CharSequence buttonText) {}

  public static void setSearchButtonVisibility(ISearchView2 self, boolean visibility) {}

  public static void setSearchButtonTextColor(ISearchView2 self, ColorStateList textColor) {}

  public static void setSearchListener(ISearchView2 self, ISearchView2.SearchListener searchListener) {}

  public static void setSearchFirstImageVisible(ISearchView2 self, boolean firstImageVisible) {}

  public static void setSearchSecondImageVisible(ISearchView2 self, boolean secondImageVisible) {}

  public static void setSearchFirstIconResId(ISearchView2 self, int drawableRes) {}

  public static void setSearchFirstIcon(ISearchView2 self, Drawable icon) {}

  public static void setSearchFirstIconOnClickListener(ISearchView2 self, View.OnClickListener listener) {}

  public static void setSearchFirstIconContentDescription(ISearchView2 self, String description) {}

  public static void setSearchSecondIcon(ISearchView2 self, Drawable icon) {}

  public static void setSearchSecondIconOnClickListener(ISearchView2 self, View.OnClickListener listener) {}

  public static void setSearchIndicatorIcon(ISearchView2 self, Drawable drawable) {}

  public static void onDetach(ISearchView2 self) {}

  public static void onConfigurationChanged(ISearchView2 self, Configuration newConfig) {}

  public static void setSearchBackImageResId(ISearchView2 self, int drawableRes) {}

  public static void setSearchText(ISearchView2 self, CharSequence query) {}

  /**
   * The Drawable, Bitmap and int overloads of setSearchContentBackground all ignore their
   * arguments, so a null background or a zero id is accepted without error.
   */
  public static void setSearchContentBackground(ISearchView2 self, Drawable background) {}

  public static void setSearchContentBackground(ISearchView2 self, Bitmap background) {}

  public static void setSearchContentBackground(ISearchView2 self, int resid) {}

  public static void setSearchContentDisableBackground(ISearchView2 self, Drawable contentDisableBackground) {}

  public static void setSearchContentDisableBackground(ISearchView2 self, Bitmap contentDisableBackground) {}

  public static void setSearchResultBackground(ISearchView2 self, Drawable background) {}

  public static void setSearchTextColor(ISearchView2 self, int textColor) {}

  public static void setSearchHintTextColor(ISearchView2 self, int textColorHint) {}

  public static void setBackgroundColorResId(ISearchView2 self, int backgroundResId) {}

  public static void setClearIcon(ISearchView2 self, Drawable icon) {}

  public static void setSearchList(ISearchView2 self, View searchList) {}

  public static void setSearchBgResId(ISearchView2 self, int searchBackground) {}

  public static void setWindowVisibility(ISearchView2 self, int visibility) {}

  public static void reset(ISearchView2 self) {}

  public static void setSearchContentMarginStart(ISearchView2 self, int marginStart) {}

  public static void setSearchContentMarginEnd(ISearchView2 self, int marginEnd) {}

  public static void setSwitchToNormalWithBack(ISearchView2 self, boolean switchToNormalWithBack) {}

  public static void setCardStyle(ISearchView2 self, boolean cardStyle) {}

  public static void setEnabledImpl(ISearchView2 self, boolean enabled) {}

  /**
   * Deprecated: instead of acting directly it calls setFollowSystemFillet on self, so whatever the
   * implementation does there applies. With SearchViewImpl the path is
   * SearchViewImpl.setFollowSystemRadius, then this method, then
   * SearchViewImpl.setFollowSystemFillet, then setFollowSystemFillet below. An implementation
   * whose setFollowSystemFillet forwarded back to this method would recurse without end.
   */
  @Deprecated
  public static void setFollowSystemRadius(ISearchView2 self, boolean followSystemFillet) {
    // This is the only line in the class that dereferences self, so a null self throws
    // NullPointerException here while every other method accepts it silently.
    self.setFollowSystemFillet(followSystemFillet);
  }

  public static void setFollowSystemFillet(ISearchView2 self, boolean followSystemFillet) {}

  public static void setFollowSystemColor(ISearchView2 self, boolean followSystemColor) {}

  public static void setFontScaleLevel(ISearchView2 self, int fontScaleLevel) {}

  public static void setDividerAlpha(ISearchView2 self, float alpha) {}

  /**
   * The canvas is not drawn on and self is not read, so this call has no visible effect.
   */
  public static void drawSearchView(ISearchView2 self, Canvas canvas) {}

  /**
   * The bounds arrive as l, t, r, b in that order from SearchViewImpl.layoutSearch; changed and
   * the four ints are not read.
   */
  public static void layoutSearchView(ISearchView2 self, boolean changed, int l, int t, int r, int b) {}

  public static void setSearch2StartFuncIconResId(ISearchView2 self, int drawableRes) {}

  public static void setSearch2EndFuncIconResId(ISearchView2 self, int drawableRes) {}

  public static void setSearchHint(ISearchView2 self, String searchHint) {}

  public static void setBlurEnable(ISearchView2 self, boolean isEnable) {}

  /**
   * Neither the array nor its elements are read, so null, an empty array or duplicate hints are
   * all accepted the same way.
   */
  public static void setHintList(ISearchView2 self, String[] hints) {}

  /**
   * The long interval is not read, so zero and negative values raise no error.
   */
  public static void setHintSwitchSpace(ISearchView2 self, long hintSwitchSpace) {}
}
