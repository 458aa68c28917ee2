/*
 * Builds one row of a search-history RecyclerView list and styles it either as a compact tag or as
 * a full-width list item. The short constructor finds the row's views, resizes them from
 * SearchHistoryDimens, and in tag mode may swap the delete icon for an animated drawable. The long
 * constructor then picks colors. VThemeIconUtils chooses among dynamic-color, system-palette and
 * default paths through an anonymous callback, and a non-auto-skin path uses fixed light or dark
 * resources. Each color path paints the background and text, and tintIcon colors the delete icon
 * so that it matches whichever icon kind was installed.
 */
package searchhistory.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.searchhistory.SearchHistoryDimens;
import app.searchhistory.SearchHistoryViewUtils;
import app.searchhistory.res.SearchHistoryDrawableIds;
import app.searchhistory.res.SearchHistoryThemeIds;
import app.searchhistory.res.SearchViewIds;

import animation2.IconDrawableHelper;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.vbaseres.token.ColorType;

public class SearchHistoryItemHolder extends RecyclerView.ViewHolder {

    /**
     * Log tag for this class, also returned by getTag() so the anonymous theme callback can log
     * under the same tag.
     */
    public static final String TAG = "a";

    /**
     * Row container whose layout params, minimum height and background are changed by the
     * constructor and the color methods.
     */
    public View itemLayout;
    public TextView itemText;
    public ImageView deleteIcon;
    // deleteall图标是否使用动态图标
    public boolean iconDrawableMode;
    /**
     * Set only when the ROM check passes, tag style is on and iconDrawableMode is true. It stays
     * null otherwise, or if the helper returns no drawable.
     */
    public Drawable iconDrawable;
    /**
     * Taken from itemView and used for every dimension, color and theme lookup, so it must be set
     * before any styling runs.
     */
    public Context context;

    public SearchHistoryItemHolder(View itemView, boolean isSearchHistoryAutoSkin, boolean lightTheme, boolean darkerTheme, boolean isTagStyle, boolean iconDrawableAnim) {
        // Delegating first finds the views and sets context and iconDrawableMode, and
        // applyThemeColors depends on all of them.
        this(itemView, isTagStyle, iconDrawableAnim);
        this.applyThemeColors(this, isSearchHistoryAutoSkin, lightTheme, darkerTheme);
    }

    /**
     * Sizes the row for tag or list style without touching colors. It can be used alone when
     * colors are set later by calling applyThemeColors or a color method.
     */
    public SearchHistoryItemHolder(View itemView, boolean isTagStyle, boolean iconDrawableAnim) {
        super(itemView);
        itemLayout = itemView.findViewById(SearchViewIds.search_history_item_layout);
        itemText = (TextView) itemView.findViewById(SearchViewIds.search_history_item_text);
        deleteIcon = (ImageView) itemView.findViewById(SearchViewIds.search_history_delete_ic);
        context = itemView.getContext();
        iconDrawableMode = iconDrawableAnim;
        // On an unsupported ROM the views keep the sizes from their layout XML. The fields above
        // are still assigned, so the color methods still work.
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            return;
        }

        if (isTagStyle) {
            // Tag mode gives the container a fixed height and equal start and end margins.
            ViewGroup.MarginLayoutParams itemLayoutParams = (ViewGroup.MarginLayoutParams) itemLayout.getLayoutParams();
            itemLayoutParams.height = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagHeight());
            int topMargin = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagMarginTop());
            int horizontalMargin = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagMarginStartEnd());
            int bottomMargin = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagMarginBottom());
            itemLayoutParams.setMargins(horizontalMargin, topMargin, horizontalMargin, bottomMargin);
            itemLayout.setLayoutParams(itemLayoutParams);

            if (iconDrawableMode) {
                // In animated mode the drawable itself is built at the symbol size and the
                // ImageView's layout size is left as inflated. End padding then places the symbol
                // inside the view.
                int iconSize = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getAllDeleteIconSymbolSize());
                // The animated icon loops for 500 ms per cycle and takes its color from the
                // ICON_G5 token until tintIcon overrides it.
                IconDrawableHelper.Builder builder = new IconDrawableHelper.Builder().setAnimId(1048690).setDuration(500).setLoop(true).setSize(iconSize).setColorType(ColorType.ICON_G5).setIconRes(SearchHistoryDrawableIds.torviria_search_history_list_delete_small_icon);
                iconDrawable = (Drawable) IconDrawableHelper.getInstance().createDrawable(context, builder);
                deleteIcon.setImageDrawable(iconDrawable);
                int paddingEnd = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getAllDeleteIconSymbolPadding());
                deleteIcon.setPaddingRelative(0, 0, paddingEnd, 0);
            } else {
                ViewGroup.MarginLayoutParams iconLayoutParams = (ViewGroup.MarginLayoutParams) deleteIcon.getLayoutParams();
                iconLayoutParams.height = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagDeleteIconSize());
                // Copying the height keeps the static delete icon square.
                iconLayoutParams.width = iconLayoutParams.height;
                deleteIcon.setLayoutParams(iconLayoutParams);
            }

            int tagTextSize = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagTextSize());
            // The value is already in pixels, so it must not be scaled again as sp.
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
        } else {
            // List mode sets only a minimum height, so longer text can still grow the row.
            int minHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getItemHeight());
            itemLayout.setMinimumHeight(minHeight);
            ViewGroup.MarginLayoutParams textLayoutParams = (ViewGroup.MarginLayoutParams) itemText.getLayoutParams();
            int startMargin = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getMarginStart());
            textLayoutParams.setMarginStart(startMargin);
            itemText.setLayoutParams(textLayoutParams);
            int textSize = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getItemTextSize());
            // As in the tag branch, the pixel value is applied in COMPLEX_UNIT_PX so it is not
            // scaled a second time.
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            ViewGroup.MarginLayoutParams iconLayoutParams = (ViewGroup.MarginLayoutParams) deleteIcon.getLayoutParams();
            // The start-margin dimension is reused as the icon's end margin, so the text's start
            // inset and the icon's end inset match.
            startMargin = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getMarginStart());
            iconLayoutParams.setMarginEnd(startMargin);
            // Width follows height, so the list-mode delete icon is square as well.
            iconLayoutParams.height = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getItemDeleteIconSize());
            iconLayoutParams.width  = iconLayoutParams.height;
            deleteIcon.setLayoutParams(iconLayoutParams);
        }
    }

    /**
     * Colors are read through this holder's context, while the views being colored come from the
     * holder argument or, in the callback branches, from this instance. In auto-skin mode
     * VThemeIconUtils decides which callback method runs.
     */
    public void applyThemeColors(SearchHistoryItemHolder holder, boolean isAutoSkin, boolean isLightTheme, boolean isDarkerTheme) {
        if (isAutoSkin) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG,("setApplyGlobalThem('" + isAutoSkin + "',   '" + isLightTheme + "',  '" + isDarkerTheme + "' )"));
            }
            // Each callback method forwards to a static helper with this holder, so only one color
            // path styles the row for a given theme state.
            VThemeIconUtils.setSystemColorOS4(context, isLightTheme, new VThemeIconUtils.ISystemColorRom14() {
                public void setMyDynamicColor() {
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(SearchHistoryItemHolder.getTag(),"setMyDynamicColor");
                    }
                    applyOutDynamicColor(SearchHistoryItemHolder.this);
                }

                public void setMyDynamicColorNightMode() {
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(SearchHistoryItemHolder.getTag(),"setMyDynamicColorNightMode");
                    }
                    applyOutDynamicColorNightMode(SearchHistoryItemHolder.this);
                }

                public void setSystemColorByDayModeRom14(int[] colorList) {
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(SearchHistoryItemHolder.getTag(),"setSystemColorByDayModeRom14");
                    }
                    // Day-mode system palette is applied with brightness 0, and the night-mode
                    // branch below uses 0.88.
                    applySystemColor(SearchHistoryItemHolder.this, colorList, 0);
                }

                public void setSystemColorNightModeRom14(int[] colorList) {
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(SearchHistoryItemHolder.getTag(),"setSystemColorNightModeRom14");
                    }
                    applySystemColor(SearchHistoryItemHolder.this, colorList, 0.88f);
                }

                public void setSystemColorRom13AndLess(float brightness) {
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(SearchHistoryItemHolder.getTag(),"setSystemColorRom13AndLess");
                    }
                    // This branch and setViewDefaultColor both fall back to the default tag
                    // colors, and the brightness value is not forwarded.
                    applyDefaultColor(SearchHistoryItemHolder.this, holder);
                }

                public void setViewDefaultColor() {
                    applyDefaultColor(SearchHistoryItemHolder.this, holder);
                }
            });
        } else {
            // Without auto-skin the colors come from fixed light or dark resource pairs, chosen
            // only by isLightTheme.
            applyNonAutoSkin(holder, isLightTheme);
        }
    }


    /**
     * Paints the tag background from the tag-background drawable tinted with the chosen color,
     * sets the text color, then tints the delete icon.
     */
    public final void applyNonAutoSkin(SearchHistoryItemHolder holder, boolean isLightTheme) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, " setNotAutoSkin");
        }
        int backgroundId = isLightTheme ? SearchHistoryThemeIds.torviria_sh_tag_bg_light : SearchHistoryThemeIds.torviria_sh_tag_bg_dark;
        SearchHistoryViewUtils.setBackgroundDrawableWithColor(holder.itemLayout, SearchHistoryDrawableIds.torviria_search_history_icon_tag_bg, VResUtils.getColor(context, backgroundId), 0.0f);

        int textColorId = isLightTheme ? SearchHistoryThemeIds.torviria_sh_tag_text_light : SearchHistoryThemeIds.torviria_sh_tag_text_dark;
        int textColor = VResUtils.getColor(context, textColorId);
        holder.itemText.setTextColor(textColor);

        // 搜索项删除键强调色透明度：夜间0.5, 非夜间0.4
        float alpha = VNightModeUtils.isNightMode(context) ? 0.5f : 0.4f;
        // The icon color is the text color with reduced alpha, so the icon always matches the text
        // hue.
        tintIcon(holder.deleteIcon, SearchHistoryViewUtils.applyColorAlpha(textColor, alpha));
    }

    /**
     * Default colors start from the layout's own text and tag-background ids. If a global theme is
     * applied, those ids are replaced by identifiers looked up by name from that theme.
     */
    public final void setDefaultViewColor(SearchHistoryItemHolder holder) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, " setDefaultViewColor");
        }
        VNightModeUtils.setNightMode(holder.itemLayout, 0);

        int textColorId = SearchHistoryThemeIds.torviria_search_layout_pure_black_text;
        int bgItemId = SearchHistoryThemeIds.torviria_search_layout_tag_bg;

        if (VGlobalThemeUtils.isApplyGlobalTheme(context)) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG + " setApplyGlobalThem isApplyGlobalTheme");
            }
            // Both ids are replaced together, so the text and background colors come from the same
            // theme.
            textColorId = VGlobalThemeUtils.getGlobalIdentifier(context, "text_menu_color", "color", "vivo");
            bgItemId = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_searchview_search_line", "color", "vivo");
        }
        SearchHistoryViewUtils.setBackgroundDrawableWithColor(holder.itemLayout, SearchHistoryDrawableIds.torviria_search_history_icon_tag_bg, VResUtils.getColor(context, bgItemId), 0.0f);

        holder.itemText.setTextColor(VResUtils.getColor(context, textColorId));

        // 搜索项删除键强调色透明度：夜间0.5, 非夜间0.4
        float alpha = VNightModeUtils.isNightMode(context) ? 0.5f : 0.4f;
        // Re-resolves the text color from textColorId, which is the same source as the text,
        // before the alpha is applied.
        tintIcon(holder.deleteIcon, SearchHistoryViewUtils.applyColorAlpha(VResUtils.getColor(context, textColorId), alpha));
    }

    /**
     * Uses the neutral dynamic color at index 10 for both the text and a faint background filter.
     */
    public final void setOutDynamicColor() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setOutDynamicColor");
        }
        int colorTmp = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);

        // The existing background is cast and modified in place, so itemView's background must be
        // a GradientDrawable, or a ClassCastException is thrown.
        GradientDrawable outsiteDrawable = (GradientDrawable) itemView.getBackground();
        if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
            // The corner radius is only restyled when the version check passes. Otherwise the
            // drawable keeps its current corners.
            outsiteDrawable.setCornerRadius(VThemeIconUtils.getFilletByStyle(context, 100, VThemeIconUtils.getFollowSystemFillet()));
        }
        // Alpha 0.04 × 255 rounds to 10, so the background gets a barely visible wash of the
        // dynamic color, drawn with SRC_ATOP over the shape.
        outsiteDrawable.setColorFilter(VResUtils.setAlphaComponent(colorTmp, Math.round(0.04f * 255)), PorterDuff.Mode.SRC_ATOP);

        itemView.setBackground(outsiteDrawable);
        itemText.setTextColor(colorTmp);
    }

    /**
     * Night-mode counterpart of setOutDynamicColor. It uses neutral index 90 and a stronger
     * background alpha, 0.15 × 255 = 38.25, which rounds to 38.
     */
    public final void setOutDynamicColorNightMode() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setOutDynamicColorNightMode");
        }
        int colorTmp = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);

        GradientDrawable outsiteDrawable = (GradientDrawable) itemView.getBackground();
        if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
            outsiteDrawable.setCornerRadius(VThemeIconUtils.getFilletByStyle(context, 100, VThemeIconUtils.getFollowSystemFillet()));
        }
        outsiteDrawable.setColorFilter(VResUtils.setAlphaComponent(colorTmp, Math.round(0.15f * 255)), PorterDuff.Mode.SRC_ATOP);
        itemView.setBackground(outsiteDrawable);
        itemText.setTextColor(colorTmp);
    }

    /**
     * Only the background is recolored here, and text and icon colors are left as they were.
     */
    public final void setSystemColor(int[] colorList, float brightness) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setSystemColor");
        }
        VNightModeUtils.setNightMode(itemLayout, 0);

        // colorList must hold at least 13 entries, or reading index 12 throws
        // ArrayIndexOutOfBoundsException.
        int bgColor = colorList[12];
        SearchHistoryViewUtils.setBackgroundDrawableWithColor(itemLayout, SearchHistoryDrawableIds.torviria_search_history_icon_tag_bg, bgColor, brightness);
    }

    /**
     * An animated icon is tinted through the loader. A static icon, including one shown because
     * no animated drawable was created, gets a color filter on the ImageView.
     */
    public final void tintIcon(ImageView imageView, int color) {
        if (iconDrawableMode && iconDrawable != null) {
            if (iconDrawable != null) {
                IconDrawableHelper.getInstance().applyTint(iconDrawable, 0, color);
            }
        }  else {
            imageView.setColorFilter(color);
        }
    }

    //
    // static helpers
    //

    public static String getTag() {
        return TAG;
    }

    /**
     * Styles source's views using target's context. The callback passes this holder as target and
     * the holder argument as source.
     */
    public static void applyDefaultColor(SearchHistoryItemHolder target, SearchHistoryItemHolder source) {
        target.setDefaultViewColor(source);
    }

    /**
     * Static forwarders let the anonymous callback reach the instance color methods of a given
     * holder.
     */
    public static void applySystemColor(SearchHistoryItemHolder target, int[] colorList,  float brightness) {
        target.setSystemColor(colorList, brightness);
    }

    public static void applyOutDynamicColor(SearchHistoryItemHolder target) {
        target.setOutDynamicColor();
    }

    public static void applyOutDynamicColorNightMode(SearchHistoryItemHolder target) {
        target.setOutDynamicColorNightMode();
    }
}
