/*
 * Shows search history either as wrapping tags with expand and close-up buttons, or as a vertical
 * list whose first row is a header, depending on the showTag attribute read once at construction.
 * The constructor reads the attributes and then either builds a SearchHistoryViewBase fallback,
 * which the version-checked public methods forward to, or calls initViews to inflate the layout
 * and bind a SearchHistoryAdapter over tagItems. setTags fills tagItems and may mark one tag
 * hidden so the expand button fits. It then posts a pass that reads the row count and the boundary
 * positions from SearchTagLayoutManager, places both buttons and sizes tagLayout. Expanded state,
 * delete-all mode and the wrap and overflow flags are fields shared by setExpandedState,
 * setDeleteAllModes, hideTags and the adapter callbacks. Those callbacks come back through
 * expandListener and reach the client's SearchHistoryListener with list-mode positions shifted
 * past the header.
 */
package com.torviria.widget.searchhistory;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.DoubleClickChecker;
import searchhistory.PkgDownloadState;
import historyutils.SearchHistoryAnimUtils;
import app.searchhistory.SearchHistoryDimens;
import app.searchhistory.SearchHistoryViewUtils;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.widget.SearchTagLayoutManager;

import animation2.IconDrawableHelper;

import app.searchhistory.res.SearchHistoryDrawableIds;
import app.searchhistory.res.SearchHistoryItem;
import app.searchhistory.res.SearchHistoryThemeIds;
import app.searchhistory.res.SearchIsolateResIds;
import app.searchhistory.res.SearchLayoutIds;
import app.searchhistory.res.SearchStringIds;
import app.searchhistory.res.SearchViewIds;
import app.searchhistory.res.SearchViewStyleable;

import responsive.grid.ResponsiveStateUtils;

import java.util.ArrayList;

/**
 * The display mode is fixed once showTag is read in the constructor. Tag mode uses
 * SearchTagLayoutManager, the expand and close-up buttons and the title row; list mode uses a
 * LinearLayoutManager and a header item at index 0 of tagItems.
 */
public class VSearchHistoryView extends RelativeLayout {
    private static final String TAG = "VSearchHistoryView";
    public static final int DEFAULT_TAG_MAX_WIDTH = VPixelUtils.dp2Px(90.0F);
    /**
     * These deprecated constants still give tagHeight and rowHeight their starting values.
     * initViews and updateViewSizes replace them with resolved dimensions.
     */
    @Deprecated
    public static final int DEFAULT_TAG_HEIGHT = VPixelUtils.dp2Px(40.0F);
    @Deprecated
    public static final int DEFAULT_ROW_HEIGHT = VPixelUtils.dp2Px(46.0F);
    /**
     * This field is static and not final, so every instance's updateViewSizes writes the same
     * value. It is used as padding, as the gap between a tag and the buttons, and as the per-tag
     * padding in measureTagWidth.
     */
    public static int tagSpacing = VPixelUtils.dp2Px(16.0F);
    /**
     * This width is reserved for the expand or close-up button when deciding whether it fits after
     * a tag, both in computeVisibleTagCount and in updateExpandButtonPosition.
     */
    public static final int expandButtonWidth = VPixelUtils.dp2Px(40.0F);
    /**
     * Like tagSpacing, this static field is overwritten by each instance's updateViewSizes. It
     * feeds the title margin and the delete-all offset and width calculations.
     */
    public static int titleMarginStart = VPixelUtils.dp2Px(24.0F);
    public boolean autoSkin;
    /**
     * Set by updateDeleteAllWidthText as the delete-all text width minus titleMarginStart plus the
     * icon start margin. The layout gets a negative end margin of this size, and the offset plus
     * titleMarginStart is the slide distance in setDeleteAllModes.
     */
    public int deleteAllOffset;
    public boolean deleteAllMode = false;
    /**
     * Records whether the tags were expanded when delete mode was entered. On leaving delete mode
     * this decides whether the close-up or the expand button comes back, and whether tagLayout
     * returns to full height or one row.
     */
    public boolean deleteAllWasExpanded = false;
    /**
     * In list mode index 0 holds the header item built from titleString, so a data index is the
     * adapter position minus one. In tag mode positions map one to one.
     */
    public ArrayList<SearchHistoryItem> tagItems = new ArrayList<>();
    /**
     * Both indexes are read from tagLayoutManager in updateExpandButtonOnLayout. They locate the
     * views the buttons are positioned against, and they bound the items flagged for fade
     * animations.
     */
    public int firstHiddenIndex;
    public int lastVisibleIndex;
    public boolean expanded = false;
    public boolean tagMaxWidthFixed = false;
    /**
     * True when the expand button cannot fit after the last visible tag and is placed at that
     * tag's position instead; that tag's item is then set not shown while collapsed.
     */
    public boolean expandButtonAtEnd = false;
    /**
     * True when the close-up button cannot fit after the first hidden tag and no extra row is
     * allowed, so it sits over that tag and the tag stays hidden even when expanded.
     */
    public boolean expandButtonOverflow = false;
    /**
     * True when the close-up button was moved to a row of its own. Expanded heights then use
     * rowCount + 1 rows; for example, 3 rows at 120 px become 480 px.
     */
    public boolean tagsWrapped = false;
    public boolean showTag;
    public boolean supportExpand;
    public int tagMaxLine;
    /**
     * Set by hideTags and cleared by setTags. While it is set, leaving delete mode does not bring
     * back the expand or close-up button.
     */
    public boolean tagsNeedRefresh = false;
    /**
     * A pixel cap applied to each tag in measureTagWidth and passed to the adapter as its base
     * width. updateTagMaxWidth recomputes it only while tagMaxWidthFixed is false.
     */
    public int tagMaxWidth;
    public final Context context;
    public SearchHistoryListener listener;
    public SearchHistoryAdapter adapter;
    public TextView titleText;
    public ImageView deleteAllImage;
    public int tagHeight = DEFAULT_TAG_HEIGHT;
    public int rowHeight = DEFAULT_ROW_HEIGHT;
    public SearchTagLayoutManager tagLayoutManager;
    /**
     * The line count last read from tagLayoutManager. It is compared on each layout pass and,
     * multiplied by tagHeight, gives the height of tagLayout.
     */
    public int rowCount;
    public RecyclerView tagRecyclerView;
    public TextView deleteAllText;
    public View historyListLayout;
    public int screenOrientation;
    public boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * These three fields hold the screen status, window status and on-screen location from the
     * last checkWindowStatus call, against which the next call compares.
     */
    public int[] lastLocationOnScreen;
    public int lastWindowStatus;
    public int lastScreenStatus;
    public String titleString;
    public String deleteAllTitle;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives the adapter's delete-all and item events, applies removals to tagItems, and
     * forwards them to the client listener with list-mode positions adjusted.
     */
    public SearchHistoryAdapter.SearchHistoryListener expandListener = new SearchHistoryAdapter.SearchHistoryListener() {
        @Override
        public void onDeleteAll() {
            if (listener != null) {
                listener.onDeleteAllClick();
            }
        }

        @Override
        public void onItemAction(int position, boolean isClear, boolean isLongClick) {
            // A position of -1, the value RecyclerView uses for no position, is dropped before any
            // list access.
            if (position == -1) {
                return;
            }
            // A long press enters delete mode only when default long press is allowed. It reports
            // the raw adapter position through onTagDeleted and never reaches onTagSelected.
            if (isLongClick) {
                if (supportDefaultLongPress) {
                    setDeleteAllModes(true);
                }
                if (listener != null) {
                    listener.onTagDeleted(position);
                    return;
                }
                return;
            }
            SearchHistoryItem item = VCollectionUtils.getItem(tagItems, position);
            String deletedText = item != null ? item.getTitle() : "";
            // The clear action is applied to the view only when the adapter and RecyclerView
            // exist; the listener below is informed either way.
            if (isClear && adapter != null && tagRecyclerView != null) {
                adapter.notifyItemRemoved(position);

                // The header counts in list mode, so the threshold there is 2 and in tag mode 1.
                // For example, in list mode with a header and one entry, clearing it gives size 2
                // ≤ 2, so hideTags empties everything instead of removing one row.
                if (VCollectionUtils.size(tagItems) <= (!showTag ? 2 : 1)) {
                    hideTags();
                } else {
                    // The item leaves tagItems after the adapter has been told of the removal. The
                    // follow-up layout runs 350 ms later: tag mode re-posts the expand-button
                    // pass, and list mode animates the list height to size × rowHeight, for
                    // example header plus 3 entries at 150 px gives 600 px.
                    tagItems.remove(position);
                    tagRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (showTag) {
                                updateExpandButton(false);
                            } else {
                                animateViewHeightTo(historyListLayout, VCollectionUtils.size(tagItems) * rowHeight, false);
                            }
                        }
                    }, 350);
                }
            }

            // In list mode adapter position 0 is the header, so tapping it only leaves delete
            // mode. Other positions are reported minus one; for example, adapter position 3
            // arrives as data index 2.
            if (!showTag && position == 0) {
                exitDeleteAllMode();
            } else if (listener != null) {
                listener.onTagSelected(!showTag ? position - 1 : position, deletedText, isClear);
            }
        }
    };
    public View deleteAllLayout;
    public View titleLayout;
    public Drawable deleteAllDrawable, closeUpDrawable;
    public View expandButton, closeUpButton, tagLayout;
    public SearchHistoryViewBase fallback;
    public boolean supportRtl;
    public boolean isVersionAbove15;
    public boolean symbolIconEnabled;
    public Drawable expandDrawable;
    public ImageView closeUpImage;
    public ImageView expandImage;
    public TextView measureTextView;
    public View rootView;
    public int expandButtonTopMargin;
    public boolean globalThemeApplied;
    public boolean supportDefaultLongPress = true;

    public boolean executeAnim = false;

    public VSearchHistoryView(Context context) {
        this(context, null);
    }

    public VSearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSearchHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With the global theme applied, an isolated resource map is loaded. The mapped context is
        // kept in this.context and is used for every later inflate and resource lookup.
        globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        if (globalThemeApplied) {
            this.context = ResMapManager.byRomVer(context)
                    .loadIsolateResourceXml(SearchIsolateResIds.resmap_isolate_search_history);
        } else {
            this.context = ResMapManager.byRomVer(context);
        }
        // The pad flag is pushed into SearchHistoryDimens before the version check, so it is set
        // on the fallback path too.
        updateRomVersionStyle(context);

        // On an unsupported version only the fallback is built and the constructor returns, so
        // every view field stays null. From then on, the public methods that check
        // isRomVersionSupported forward to the fallback or do nothing.
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback = new SearchHistoryViewBase(context, attrs, defStyle, this);
            return;
        }

        // Only past this version threshold does updateTagMaxWidth derive the tag cap from the
        // measured RecyclerView width.
        isVersionAbove15 = VRomVersionUtils.getMergedRomVersion(context) > 15.0F || VRomVersionUtils.isGreaterThanVos6_0(context);

        screenOrientation = context.getResources().getConfiguration().orientation;
        TypedArray typedArray = ResMapManager.obtainTypedArray(this.context, attrs, SearchViewStyleable.VSearchHistoryView, defStyle, 0);
        showTag = typedArray.getBoolean(SearchViewStyleable.VSearchHistoryView_isShowTag, false);
        titleString = typedArray.getString(SearchViewStyleable.VSearchHistoryView_titleString);
        deleteAllTitle = typedArray.getString(SearchViewStyleable.VSearchHistoryView_vDeleteAllTitleString);
        supportExpand = typedArray.getBoolean(SearchViewStyleable.VSearchHistoryView_isExpand, false);
        tagMaxLine = typedArray.getInteger(SearchViewStyleable.VSearchHistoryView_tagMaxLine, 3);
        tagMaxWidth = typedArray.getDimensionPixelOffset(SearchViewStyleable.VSearchHistoryView_tagMaxWidth, -1);
        symbolIconEnabled = typedArray.getBoolean(SearchViewStyleable.VSearchHistoryView_vIsSymbolIcon, false);
        // -1 is the sentinel for an absent attribute and becomes DEFAULT_TAG_MAX_WIDTH. An
        // explicit value is marked fixed so later automatic width updates leave it alone.
        if (tagMaxWidth == -1) {
            tagMaxWidth = DEFAULT_TAG_MAX_WIDTH;
        } else {
            tagMaxWidthFixed = true;
        }

        supportRtl = typedArray.getBoolean(SearchViewStyleable.VSearchHistoryView_isSupportRtl, true);
        autoSkin = typedArray.getBoolean(SearchViewStyleable.VSearchHistoryView_isAutoSkin, true);
        typedArray.recycle();

        // A tag line limit of zero or less falls back to 3 before it reaches
        // SearchTagLayoutManager.
        tagMaxLine = tagMaxLine > 0 ? tagMaxLine : 3;
        initViews();
    }

    /**
     * Evaluated on every call. It chooses between animated helper drawables, tinted through
     * IconDrawableHelper, and the layout's plain images, tinted with setColorFilter.
     */
    public boolean getSymbolIconState() {
        return symbolIconEnabled && VRomVersionUtils.isDomesticStyle16(context) && IconDrawableHelper.isSupported();
    }

    public int getTagMaxLine() {
        return !SearchHistoryDimens.isRomVersionSupported(context) ? fallback.getSelectedIndex() : tagMaxLine;
    }

    public TextView getDeleText() {
        return !SearchHistoryDimens.isRomVersionSupported(context) ? fallback.getTitleView() : deleteAllText;
    }

    public TextView getTitleText() {
        return !SearchHistoryDimens.isRomVersionSupported(context) ? fallback.getDeleteView() : titleText;
    }

    /**
     * This has no effect while autoSkin is on, because updateExpandButtonColor sets the colors
     * then. The boolean picks the light or dark variant of each theme color.
     */
    public void setSkinMode(boolean skinMode) {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            return;
        }
        if (autoSkin) {
            return;
        }
        // Both buttons get a tag background tinted with SRC mode, so the resolved color replaces
        // the drawable's own color, and then their arrow icons are recolored.
        if (expandButton != null && closeUpButton != null && expandImage != null && closeUpImage != null) {
            Drawable drawable = VResUtils.getDrawable(context, SearchHistoryDrawableIds.torviria_search_history_icon_tag_bg);
            int tagBgColor = skinMode ? SearchHistoryThemeIds.torviria_sh_tag_bg_light : SearchHistoryThemeIds.torviria_sh_tag_bg_dark;
            drawable.setColorFilter(VResUtils.getColor(context, tagBgColor), PorterDuff.Mode.SRC);
            closeUpButton.setBackground(null);
            expandButton.setBackground(null);
            closeUpButton.setBackground(drawable);
            expandButton.setBackground(drawable);

            int tagArrowColor = skinMode ? SearchHistoryThemeIds.torviria_sh_expand_arrow_light : SearchHistoryThemeIds.torviria_sh_expand_arrow_dark;
            int color = VResUtils.getColor(context, tagArrowColor);

            setTagExpandDrawableColor(color);
            setTagCloseDrawableColor(color);
        }

        if (titleText != null && deleteAllText != null && deleteAllImage != null) {
            int deleteAllIconColor = skinMode ? SearchHistoryThemeIds.torviria_sh_delete_all_icon_light : SearchHistoryThemeIds.torviria_sh_delete_all_icon_dark;
            int titleColor = skinMode ? SearchHistoryThemeIds.torviria_sh_title_color_light : SearchHistoryThemeIds.torviria_sh_title_color_dark;
            titleText.setTextColor(VResUtils.getColor(context, titleColor));
            deleteAllText.setTextColor(VResUtils.getColor(context, deleteAllIconColor));
            setDeleteAllDrawableColor(VResUtils.getColor(context, deleteAllIconColor));
        }
        // The adapter is switched with the same flag and fully rebound. The expand-button pass is
        // re-posted and recomputes overflow only when tags and expansion are both enabled.
        if (adapter != null) {
            adapter.setDeleteMode(skinMode);
            adapter.notifyDataSetChanged();
            updateExpandButton(this.showTag && this.supportExpand);
        }
    }

    public void setSupportDefaultLong(boolean supportDefaultLong) {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            return;
        }
        supportDefaultLongPress = supportDefaultLong;
    }

    public void setDeleteAllImgColor(int colorResId) {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            return;
        }
        // The argument is a color resource id; zero or negative ids are ignored.
        if (deleteAllImage != null && colorResId > 0) {
            int color = VResUtils.getColor(context, colorResId);
            setDeleteAllDrawableColor(color);
        }
    }

    public void setTagTextMaxGear(int maxGear) {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            return;
        }
        if (this.adapter == null) {
            return;
        }
        // Only font size gears 1 to 7 are accepted; other values leave the adapter unchanged.
        if (maxGear < 1 || maxGear > 7) {
            return;
        }
        adapter.setFontSizeLevel(maxGear);
    }

    public void exitDeleteAllMode() {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.exitDeleteAllMode();
            return;
        }
        // Calling this outside delete mode does nothing, so onDeleteModeExit fires only on a real
        // transition.
        if (deleteAllMode) {
            setDeleteAllModes(false);
            if (listener != null) {
                listener.onDeleteModeExit();
            }
        }
    }

    /**
     * In list mode more than one item is needed because of the header. When shown, this undoes
     * hideTags: it restores the alphas faded to 0 and the WRAP_CONTENT height that
     * animateViewHeightTo shrank to 0.
     */
    public final void updateVisibility() {
        if (VCollectionUtils.size(tagItems) > (!showTag ? 1 : 0)) {
            VViewUtils.setVisibility(this, VISIBLE);
            VViewUtils.setViewAlpha(titleLayout, 1.0F);
            VViewUtils.setViewAlpha(expandButton, 1.0F);
            VViewUtils.setViewAlpha(closeUpButton, 1.0F);
            VViewUtils.setHeight(VSearchHistoryView.this, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            hideTags();
        }
    }

    public void hideTags() {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.setVisible(true);
            return;
        }
        // tagsNeedRefresh is set so that a delete-mode exit arriving before new tags does not
        // bring the expand buttons back.
        adapter.startDeleteAllAnim();
        tagsNeedRefresh = true;
        int duration = 350;
        // In tag mode the buttons and the title fade over 350 ms. When the title fade ends the
        // data is cleared, the whole view animates to height 0 and becomes GONE, and delete mode
        // is exited.
        if (showTag) {
            SearchHistoryAnimUtils.playAlphaAnimWithListener(closeUpButton, 1.0F, 0.0F, duration,
                    SearchHistoryAnimUtils.PRIMARY_INTERPOLATOR, null);
            SearchHistoryAnimUtils.playAlphaAnimWithListener(expandButton, 1.0F, 0.0F, duration,
                    SearchHistoryAnimUtils.PRIMARY_INTERPOLATOR, null);
            SearchHistoryAnimUtils.playAlphaAnimWithListener(titleLayout, 1.0F, 0.0F, duration,
                    SearchHistoryAnimUtils.PRIMARY_INTERPOLATOR, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {}

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            tagItems.clear();
                            expanded = false;
                            if (listener != null) {
                                listener.onHistoryCleared();
                            }
                            adapter.setDeleteAllAnim(false);
                            animateViewHeightTo(VSearchHistoryView.this, 0, true);
                            exitDeleteAllMode();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {}

                        @Override
                        public void onAnimationRepeat(Animator animation) {}
                    });
        } else {
            // In list mode clearing waits the same 350 ms. clearAndHideTags does not exit delete
            // mode.
            postDelayed(() -> clearAndHideTags(), 350);
        }
    }

    /**
     * Returns the index of the tag to hide on the first line so the expand button fits after the
     * tags before it, or -1. It only computes when tags are shown with expand support. Example:
     * available 984 px, widths 300, 300, 300, 200 break at index 3 with sum 1100; 1100 - 200 + 120
     * + 24 + 48 = 1092 ≥ 984, so index 2 is returned.
     */
    public final int computeVisibleTagCount(ArrayList<String> tags) {
        int count = -1;
        if (!showTag || !supportExpand) {
            return count;
        }

        if ((!VCollectionUtils.isEmpty(tags)) && (context != null)) {
            int tagWidthSum = 0;
            // The available width is the screen width minus tagSpacing on both sides, matching the
            // start and end padding initViews gives tagLayout.
            int screenWidth = VDeviceUtils.getScreenWidth(context) - tagSpacing * 2;
            int i = 0;
            for (; i < VCollectionUtils.size(tags); i++) {
                tagWidthSum += measureTagWidth(VCollectionUtils.getItem(tags, i));
                if (tagWidthSum > screenWidth) {
                    break;
                }
            }

            // all tags fit on one line
            if (i >= VCollectionUtils.size(tags)) {
                i = -1;
            }

            // The check removes the overflowing tag's width and adds the button width plus one and
            // a half tagSpacing. If that still reaches the available width, the tag before the
            // break is the one to hide.
            if (tagWidthSum - measureTagWidth(VCollectionUtils.getItem(tags, i)) + expandButtonWidth + tagSpacing / 2 + tagSpacing >= screenWidth) {
                count = i - 1;
            }
        }
        return count;
    }

    /**
     * Estimates a tag's on-screen width: measured text px plus a font-level extra plus three
     * tagSpacing, capped at tagMaxWidth. Example: 150 + 0 + 3 × 48 = 294, cut to 270 when the cap
     * is 270. It returns -1 for empty text or when measureTextView was never created.
     */
    public final int measureTagWidth(final String tagName) {
        if (measureTextView == null || VStringUtils.isEmpty(tagName)) {
            return -1;
        }
        int widthAdd = 0;
        // The extra width depends on the font level. Level 4 adds it only overseas for Burmese or
        // symbol icons, level 5 only overseas, and levels 6 and 7 always. Later assignments win,
        // so the symbol-icon value replaces the Burmese one.
        int fontLevel = VFontSizeLimitUtils.getCurFontLevel(context);
        if (fontLevel == 4) {
            if (VResUtils.isLanguageBurmese(context) && VReflectionUtils.isOverSeas()) {
                widthAdd = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFontLevelTagWidthAddBurmese());
            }
            if (getSymbolIconState() && VReflectionUtils.isOverSeas()) {
                widthAdd = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFourLevelTagWidthBurmese());
            }
        } else if (fontLevel == 5) {
            if (VReflectionUtils.isOverSeas()) {
                widthAdd = VResUtils.isLanguageBurmese(context) ? SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFontLevelTagWidthAddBurmese()) : SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFiveFontLevelTagWidthAdd());
                if (getSymbolIconState()) {
                    widthAdd = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFiveLevelTagWidthBurmese());
                }
            }
        } else if (fontLevel == 6) {
            widthAdd = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getSixFontLevelTagWidthAdd());
        } else if (fontLevel == 7) {
            widthAdd = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getSevenFontLevelTagWidthAdd());
        }
        int textWidth = (int) measureTextView.getPaint().measureText(tagName) + widthAdd + tagSpacing * 3;
        return Math.min(textWidth, tagMaxWidth);
    }

    /**
     * Gathers the responsive screen status, window status and on-screen location. Each one whose
     * comparison with the stored copy fails replaces that copy, and refreshTagLayout runs if any
     * did. onConfigurationChanged calls it when the orientation stays the same.
     */
    public final void checkWindowStatus() {
        Activity activity = ResponsiveStateUtils.getActivity(this.getContext());
        int screenStatus = ResponsiveStateUtils.getScreenStatus(activity, true);
        int windowStatus = ResponsiveStateUtils.getWindowStatus(ResponsiveStateUtils.getWindow(this.getContext()), ResponsiveStateUtils.getActivity(this.getContext()));
        int[] locationOnScreen = new int[2];
        this.getLocationOnScreen(locationOnScreen);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG,"windowStatus：" + windowStatus + " screenStatus：" + screenStatus + " locationOnScreen[0]:" + locationOnScreen[0] + " locationOnScreen[1]:" + locationOnScreen[1]);
        }
        boolean isScreenStatusChanged = lastScreenStatus == screenStatus;
        boolean isWindowStatusChanged = lastWindowStatus == windowStatus;
        boolean isLocationChanged = lastLocationOnScreen == locationOnScreen;
        if (!isScreenStatusChanged) {
            lastScreenStatus = screenStatus;
        }
        if (!isLocationChanged) {
            lastLocationOnScreen = locationOnScreen;
        }
        if (!isWindowStatusChanged) {
            lastWindowStatus = windowStatus;
        }
        if (!isScreenStatusChanged || !isWindowStatusChanged || !isLocationChanged) {
            refreshTagLayout();
        }
    }

    /**
     * Passes the style-16 check to SearchHistoryDimens.setPad before any dimension is resolved.
     */
    public final void updateRomVersionStyle(Context context) {
        SearchHistoryDimens.setPad(VRomVersionUtils.isDomesticStyle16(context));
    }

    /**
     * The animated drawables are created only in symbol-icon mode; otherwise the images from the
     * layout stay and are tinted by color filter.
     */
    public final void applySymbolIconDrawables() {
        if (getSymbolIconState()) {
            setDeleteIconDrawable();
            setExpandDrawable();
            setCloseUpDrawable();
        }
    }

    public final void initViews() {
        // A second call returns at once, so the layout is never inflated twice into this view.
        if (rootView != null) {
            return;
        }
        rootView = LayoutInflater.from(context).inflate(SearchLayoutIds.torviria_search_history_view_layout, this, true);
        historyListLayout = rootView.findViewById(SearchViewIds.search_history_list_show_layout);
        titleLayout = rootView.findViewById(SearchViewIds.search_history_title_layout);
        titleText = rootView.findViewById(SearchViewIds.search_history_title_text);
        deleteAllLayout = rootView.findViewById(SearchViewIds.search_history_delete_all_layout);
        deleteAllText = rootView.findViewById(SearchViewIds.search_history_delete_all_text);
        expandButton = rootView.findViewById(SearchViewIds.search_history_expand_button);
        expandImage = rootView.findViewById(SearchViewIds.expand_button_img);
        closeUpButton = rootView.findViewById(SearchViewIds.search_history_close_up_button);
        closeUpImage = rootView.findViewById(SearchViewIds.close_up_button_img);
        tagLayout = rootView.findViewById(SearchViewIds.search_history_tag_layout);
        deleteAllImage = rootView.findViewById(SearchViewIds.search_history_delete_img);
        // Tag mode hides the list container and shows the title row and the tag area. The button
        // top margin is resolved here for updateExpandButtonPosition.
        if (showTag) {
            expandButtonTopMargin = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagExpandTopMargin());
            tagRecyclerView = rootView.findViewById(SearchViewIds.search_history_tag_recyclerView);
            VViewUtils.setVisibility(historyListLayout, 8);
            VViewUtils.setVisibility(titleLayout, VISIBLE);
            VViewUtils.setVisibility(tagLayout, VISIBLE);
            // tagHeight is the row pitch used in all height math, while the buttons get the tag
            // height. Font levels 6 and 7 have their own pair and the others use the defaults.
            // Overseas builds then override levels 4 (Burmese only) and 5.
            int fontLevel = VFontSizeLimitUtils.getCurFontLevel(context);
            if (fontLevel == 6) {
                tagHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getSixLineHeight());
                int textHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getSixTagHeight());
                VViewUtils.setHeight(expandButton, textHeight);
                VViewUtils.setHeight(closeUpButton, textHeight);
            } else if (fontLevel == 7) {
                tagHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getSevenLineHeight());
                int textHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getSevenTagHeight());
                VViewUtils.setHeight(expandButton, textHeight);
                VViewUtils.setHeight(closeUpButton, textHeight);
            } else {
                tagHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagItemLineHeight());
                int textHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagOriginalHeight());
                VViewUtils.setHeight(expandButton, textHeight);
                VViewUtils.setHeight(closeUpButton, textHeight);
            }
            if (VReflectionUtils.isOverSeas()) {
                if (fontLevel == 4) {
                    if (VResUtils.isLanguageBurmese(context)) {
                        tagHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFourLineHeightBurmese());
                        int textHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFourTagHeightBurmese());
                        VViewUtils.setHeight(expandButton, textHeight);
                        VViewUtils.setHeight(closeUpButton, textHeight);
                    }
                } else if (fontLevel == 5) {
                    if (VResUtils.isLanguageBurmese(context)) {
                        tagHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFiveLineHeightBurmese());
                        int textHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFiveTagHeightBurmese());
                        VViewUtils.setHeight(expandButton, textHeight);
                        VViewUtils.setHeight(closeUpButton, textHeight);
                    } else {
                        tagHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFiveLineHeight());
                        int textHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFiveTagHeight());
                        VViewUtils.setHeight(expandButton, textHeight);
                        VViewUtils.setHeight(closeUpButton, textHeight);
                    }
                }
            }
            // The delete-all label is replaced only when the attribute supplied one; otherwise the
            // layout's text stays.
            if (!TextUtils.isEmpty(this.deleteAllTitle)) {
                deleteAllText.setText(deleteAllTitle);
            }
        } else {
            // List mode uses the list RecyclerView, shows its container and hides the title row
            // and the tag area.
            tagRecyclerView = rootView.findViewById(SearchViewIds.search_history_list_recyclerView);
            VViewUtils.setVisibility(historyListLayout, 0);
            VViewUtils.setVisibility(titleLayout, 8);
            VViewUtils.setVisibility(tagLayout, 8);
        }

        // updateViewSizes must run first because it sets tagSpacing, titleMarginStart and text
        // sizes, which the padding and updateDeleteAllWidthText read further down.
        updateViewSizes();
        applySymbolIconDrawables();
        // Under the global theme, the title and delete-all colors are color resources looked up by
        // name in the global theme.
        if (showTag && VGlobalThemeUtils.isApplyGlobalTheme(context)) {
            int colorId = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_text_color_secondary_light", "color", "vivo");
            this.titleText.setTextColor(VResUtils.getColor(context, colorId));
            int colorId2 = VGlobalThemeUtils.getGlobalIdentifier(context, "title_btn_text_defualt_normal_light", "color", "vivo");
            setDeleteAllDrawableColor(VResUtils.getColor(context, colorId2));
            deleteAllText.setTextColor(VResUtils.getColor(context, colorId2));
        }
        // Nested scrolling stays on only in list mode; the tag RecyclerView does not take part in
        // it.
        tagRecyclerView.setNestedScrollingEnabled(!showTag);
        deleteAllLayout.setOnClickListener(clickListener);
        expandButton.setOnClickListener(clickListener);
        closeUpButton.setOnClickListener(clickListener);

        titleText.setFocusable(true);
        titleText.setFocusableInTouchMode(true);
        titleText.setTextColor(SearchHistoryDimens.resolveColor(context, SearchHistoryDimens.getTitleColor()));
        tagRecyclerView.setItemAnimator(new PkgDownloadState(showTag));
        VTextWeightUtils.setTextWeight65(titleText);
        VTextWeightUtils.setTextWeight65(deleteAllText);
        VViewUtils.setClickAnimByTouchListener(deleteAllLayout);
        VViewUtils.setClickAnimByTouchListener(expandButton);
        VViewUtils.setClickAnimByTouchListener(closeUpButton);
        // The delete-all text starts fully transparent; setDeleteAllModes fades it in when delete
        // mode is entered.
        VViewUtils.setViewAlpha(deleteAllText, 0.0F);
        // measureTextView exists only with tags and expand support, so measureTagWidth returns -1
        // in every other setup. tagLayout starts one row tall.
        if (showTag && supportExpand) {
            VViewUtils.setHeight(tagLayout, tagHeight);
            measureTextView = new TextView(context);
            measureTextView.setTextSize(12);
            VTextWeightUtils.setTextWeight65(measureTextView);
        }

        VViewUtils.setPaddingRelativeStartEnd(tagLayout, showTag ? tagSpacing : 0, showTag ? tagSpacing : 0);

        if (!VStringUtils.isEmpty(titleString)) {
            titleText.setText(titleString);
        }

        // The tag layout manager receives the line limit and RTL flag now; setTagMaxLine pushes
        // later changes into it.
        if (showTag) {
            tagLayoutManager = new SearchTagLayoutManager(tagMaxLine, supportRtl);
        }

        tagRecyclerView.setLayoutManager(!showTag ? new LinearLayoutManager(context) : tagLayoutManager);

        // The adapter is built over tagItems with expandListener as its callback and the current
        // tag cap, colors and symbol-icon state.
        adapter = new SearchHistoryAdapter(context, tagItems, showTag,
                followSystemColor, expandListener,
                tagMaxWidth, autoSkin, historyListLayout, getSymbolIconState());

        adapter.setRtlEnabled(supportRtl);
        adapter.setTitleText(deleteAllTitle);
        tagRecyclerView.setAdapter(adapter);

        // Closing steps: post the first expand-button pass, apply button colors, attach the
        // empty-area tap detector, size the delete-all label and install accessibility
        // descriptions.
        updateExpandButton(true);
        updateExpandButtonColor();
        setupGestureDetector();
        updateDeleteAllWidthText();
        setAccessibilityDelegates();
    }

    public boolean isDeleteMode() {
        return !SearchHistoryDimens.isRomVersionSupported(context) ? fallback.isDeleteMode() : deleteAllMode;
    }

    /**
     * Empties the data, resets expansion, notifies onHistoryCleared and animates this view to
     * height 0, ending GONE.
     */
    public final void clearAndHideTags() {
        tagItems.clear();
        expanded = false;
        if (listener != null) {
            listener.onHistoryCleared();
        }
        adapter.setDeleteAllAnim(false);
        animateViewHeightTo(this, 0, true);
    }

    /**
     * The work is posted to the RecyclerView so that tagLayoutManager has laid out its rows before
     * the line count and boundary positions are read.
     */
    public void updateExpandButtonOnLayout() {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.updateExpandButtonOnLayout();
            return;
        }
        if (showTag) {
            tagRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The height follows the row count; for example, 3 rows at 120 px make
                    // tagLayout 360 px.
                    if (rowCount != tagLayoutManager.getLineCount()) {
                        rowCount = tagLayoutManager.getLineCount();
                        VViewUtils.setHeight(tagLayout, rowCount * tagHeight);
                    }
                    if (!supportExpand) {
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d(TAG + "addTag isSupportExpand is false return");
                        }
                        return;
                    }
                    // updateExpandButtonPosition always ends with both buttons GONE. Only when
                    // there is more than one row does the branch below make one of them visible,
                    // so a single row shows neither button.
                    lastVisibleIndex = tagLayoutManager.getLastVisiblePosition();
                    firstHiddenIndex = tagLayoutManager.getFirstHiddenPosition();
                    updateExpandButtonPosition();
                    if (rowCount > 1) {
                        if (expanded) {
                            VViewUtils.setVisibility(expandButton, 8);
                            VViewUtils.setVisibility(closeUpButton, VISIBLE);
                            // When expanded, the first hidden tag is shown again unless the
                            // close-up button overlaps it. The area is sized for all rows, plus
                            // one when the close-up button wrapped.
                            SearchHistoryItem item = VCollectionUtils.getItem(tagItems, firstHiddenIndex);
                            if (item != null) {
                                item.setShow(expandButtonOverflow ? false : true);
                                adapter.notifyItemChanged(firstHiddenIndex, item);
                            }
                            VViewUtils.setHeight(tagLayout, tagHeight * (tagsWrapped ? (rowCount + 1) : rowCount));
                        } else {
                            VViewUtils.setVisibility(expandButton, VISIBLE);
                            VViewUtils.setVisibility(closeUpButton, 8);
                            // When collapsed, the last visible tag is hidden if the expand button
                            // took its place, and the area shrinks to one row.
                            SearchHistoryItem item = VCollectionUtils.getItem(tagItems, lastVisibleIndex);
                            if (item != null) {
                                item.setShow(expandButtonAtEnd ? false : true);
                                adapter.notifyItemChanged(lastVisibleIndex, item);
                            }
                            VViewUtils.setHeight(tagLayout, tagHeight);
                        }
                    }
                }
            });
        }
    }

    public void refreshTagLayout() {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.refreshTagLayout();
            return;
        }
        // In list mode there is no tag layout, so nothing is refreshed.
        if (showTag) {
            updateExpandButton(true);
        }
    }

    /**
     * Derives the tag cap from the RecyclerView width minus the layout start and end margin on
     * each side and the font-level extra. Example: 1000 - 2 × 48 - 30 = 874. A width of 0 before
     * layout is replaced by DEFAULT_TAG_MAX_WIDTH. It runs only when no explicit width was given
     * and the version is past 15.
     */
    public final void updateTagMaxWidth() {
        if (!tagMaxWidthFixed && isVersionAbove15) {
            int widthAdd = 0;
            int fontLevel = VFontSizeLimitUtils.getCurFontLevel(context);
            if (fontLevel == 4) {
                if (VResUtils.isLanguageBurmese(context) && VReflectionUtils.isOverSeas()) {
                    widthAdd = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFontLevelTagWidthAddBurmese());
                }
                if (getSymbolIconState() && VReflectionUtils.isOverSeas()) {
                    widthAdd = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFourLevelTagWidthBurmese());
                }
            } else if (fontLevel == 5) {
                if (VReflectionUtils.isOverSeas()) {
                    widthAdd = VResUtils.isLanguageBurmese(context) ? SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFontLevelTagWidthAddBurmese()) : SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFiveFontLevelTagWidthAdd());
                    if (getSymbolIconState()) {
                        widthAdd = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFiveLevelTagWidthBurmese());
                    }
                }
            } else if (fontLevel == 6) {
                widthAdd = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getSixFontLevelTagWidthAdd());
            } else if (fontLevel == 7) {
                widthAdd = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getSevenFontLevelTagWidthAdd());
            }

            int mRecyclerViewMargin = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagLayoutStartEnd());
            int mRecyclerViewMeasuredWidth = tagRecyclerView.getWidth();
            if (mRecyclerViewMeasuredWidth <= 0) {
                mRecyclerViewMeasuredWidth = DEFAULT_TAG_MAX_WIDTH;
            }
            tagMaxWidth = mRecyclerViewMeasuredWidth - mRecyclerViewMargin * 2 - widthAdd;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "mTagLayoutManagerWidth" + tagLayoutManager.getWidth() + "mRecyclerViewWidth" + tagRecyclerView.getWidth() + "mRecyclerViewMeasuredWidth" + tagRecyclerView.getMeasuredWidth());
            }
            adapter.setBaseWidth(tagMaxWidth);
        }
    }

    /**
     * Marks every hidden tag as shown again. setExpandedState and entering delete mode call it
     * before applying a new hide state.
     */
    public final void restoreTagsState() {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.reset();
            return;
        }
        if (!showTag || VCollectionUtils.isEmpty(tagItems)) {
            return;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, " restoreTagsState");
        }

        for (int i = 0; i < VCollectionUtils.size(tagItems); i++) {
            SearchHistoryItem item = VCollectionUtils.getItem(tagItems, i);
            if (item != null && !item.isShow()) {
                item.setShow(true);
            }
        }
    }

    /**
     * Each node reports itself as a Button. The delete-all description is read when the node is
     * built, so it follows deleteAllMode at that time.
     */
    public final void setAccessibilityDelegates() {
        ViewCompat.setAccessibilityDelegate(deleteAllLayout, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setContentDescription(deleteAllMode ? VResUtils.getString(context, SearchStringIds.torviria_search_history_delete_all) : VResUtils.getString(context, SearchStringIds.torviria_search_history_delete));
                info.setClassName(Button.class.getName());
            }
        });
        ViewCompat.setAccessibilityDelegate(closeUpButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setContentDescription(VResUtils.getString(context, SearchStringIds.torviria_search_history_close));
                info.setClassName(Button.class.getName());
            }
        });
        ViewCompat.setAccessibilityDelegate(expandButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setContentDescription(VResUtils.getString(context, SearchStringIds.torviria_search_history_open));
                info.setClassName(Button.class.getName());
            }
        });
    }

    /**
     * Resolves row height, title margin and tagSpacing into the shared static fields and applies
     * the title and delete-all sizes. The delete icon is resized only without symbol icons, since
     * the helper drawable carries its own size.
     */
    public final void updateViewSizes() {
        rowHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagLineHeight());
        titleMarginStart = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getMainPagePos());
        tagSpacing = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagTextDefaultMargin());
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        marginLayoutParams.setMarginStart(titleMarginStart);
        titleLayout.setLayoutParams(marginLayoutParams);
        titleLayout.setMinimumHeight(SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTitleHeight()));
        if (!getSymbolIconState()) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) deleteAllImage.getLayoutParams();
            int imageSize = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getAllDeleteSize());
            mp.height = mp.width = imageSize;
            deleteAllImage.setLayoutParams(mp);
        }
        ViewGroup.MarginLayoutParams deleteAllTextMarginLp = (ViewGroup.MarginLayoutParams) deleteAllText.getLayoutParams();
        deleteAllTextMarginLp.setMarginStart(SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagAllDeleteIconStartMargin()));
        deleteAllText.setLayoutParams(deleteAllTextMarginLp);
        int deleteAllTextSizeId = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getAllDeleteTextSize());
        deleteAllText.setTextSize(TypedValue.COMPLEX_UNIT_PX, deleteAllTextSizeId);
        int titleTextSizeId = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTitleTextSize());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSizeId);
    }

    /**
     * Applies the default arrow and background colors when system colors are not followed. The
     * global theme swaps in color resources looked up by name. The background mask passed is 0.
     */
    public final void setViewDefaultColor2() {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            return;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, " setViewDefaultColor");
        }
        VNightModeUtils.setNightMode(expandButton, 0);
        VNightModeUtils.setNightMode(closeUpButton, 0);

        int tagColorId = SearchHistoryThemeIds.torviria_search_layout_tag_bg;
        int tagIconColorId = SearchHistoryThemeIds.torviria_search_history_expand_arrow;
        if (VGlobalThemeUtils.isApplyGlobalTheme(context)) {
            tagIconColorId = VGlobalThemeUtils.getGlobalIdentifier(context, "title_btn_text_defualt_normal_light", "color", "vivo");
            tagColorId = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_searchview_search_line", "color", "vivo");
        }
        setTagExpandDrawableColor(VResUtils.getColor(context, tagIconColorId));
        setTagCloseDrawableColor(VResUtils.getColor(context, tagIconColorId));

        int bgColorId = SearchHistoryDrawableIds.torviria_search_history_icon_tag_bg;
        SearchHistoryViewUtils.setBackgroundDrawableWithColor(expandButton, bgColorId, VResUtils.getColor(context, tagColorId), 0f);
        SearchHistoryViewUtils.setBackgroundDrawableWithColor(closeUpButton, bgColorId, VResUtils.getColor(context, tagColorId), 0f);
    }

    /**
     * Builds a looping 500 ms helper drawable at the symbol delete-icon size with the ICON_G2
     * color type. setDeleteAllDrawableColor tints it afterwards.
     */
    public final void setDeleteIconDrawable() {
        int w = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getAllDeleteIconSymbolSizeRom15());
        deleteAllDrawable = (Drawable) IconDrawableHelper.getInstance().createDrawable(context,
                new IconDrawableHelper.Builder()
                        .setAnimId(1073244)
                        .setDuration(500)
                        .setLoop(true)
                        .setSize(w)
                        .setColorType(ColorType.ICON_G2)
                        .setIconRes(SearchHistoryDrawableIds.torviria_search_history_title_delete_icon));
        deleteAllImage.setImageDrawable(deleteAllDrawable);
    }

    /**
     * In symbol mode the helper tints the animated drawable, and does nothing if it was never
     * built; otherwise the ImageView gets a color filter.
     */
    private void setDeleteAllDrawableColor(int color) {
        if (getSymbolIconState()) {
            if (deleteAllDrawable != null) {
                IconDrawableHelper.getInstance().applyTint(deleteAllDrawable, 0, color);
            }
        } else {
            deleteAllImage.setColorFilter(color);
        }
    }

    /**
     * Limits the delete-all text width. When both the title and the label exceed half the free
     * width, the label gets half; otherwise it is capped at the free width. Example: 1080 - 144 -
     * 60 = 876 free; title 500 and label 480 both exceed 438, so the label is 438 and the offset
     * is 438 - 72 + 12 = 378.
     */
    public final void updateDeleteAllWidthText() {
        int mDeleteAllTextWidth = (int) deleteAllText.getPaint().measureText(deleteAllText.getText().toString());
        int mTitleTextWidth = (int) titleText.getPaint().measureText(titleText.getText().toString());
        float mTitleMargin = titleMarginStart * 2;
        float mRightMargin = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getListAllDeletePos());
        float mMaxWidth = VDeviceUtils.getScreenWidth(this.context) - mTitleMargin - mRightMargin;
        if (mTitleTextWidth > mMaxWidth / 2 && mDeleteAllTextWidth > mMaxWidth / 2) {
            mDeleteAllTextWidth = (int) mMaxWidth / 2;
        } else if (mDeleteAllTextWidth > mMaxWidth) {
            mDeleteAllTextWidth = (int) mMaxWidth;
        }
        deleteAllOffset = mDeleteAllTextWidth - titleMarginStart + SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagAllDeleteIconStartMargin());
        VViewUtils.setWidth(deleteAllText, mDeleteAllTextWidth);
        VViewUtils.setMarginEnd(deleteAllLayout, -deleteAllOffset);
    }

    public final void updateExpandButtonPosition() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, " setExpandButton");
        }
        if (expandButton == null || tagLayoutManager == null || closeUpButton == null) {
            return;
        }
        // Both boundary views must be attached; if either position has no laid-out view, the
        // buttons keep their previous placement.
        View lastVisibleView = tagLayoutManager.findViewByPosition(lastVisibleIndex);
        View firstHiddenView = tagLayoutManager.findViewByPosition(firstHiddenIndex);
        if (lastVisibleView == null || firstHiddenView == null) {
            return;
        }

        // In LTR the expand button goes tagSpacing after the last visible tag when the button and
        // spacing fit before the right edge. Example: width 1000, tag at 700 with width 200 gives
        // 900 + 120 + 48 = 1068, which does not fit, so the button takes the tag's own x of 700.
        int rvW = tagLayoutManager.getWidth();
        FrameLayout.LayoutParams expandLp = (FrameLayout.LayoutParams) expandButton.getLayoutParams();
        int expandMarginStart = (int) lastVisibleView.getX();
        // In RTL the distance is measured from the right edge using the tag's x, so the same fit
        // test and placement apply mirrored.
        if (VDisplayUtils.isRtl(context) && supportRtl) {
            expandMarginStart = rvW - ((int) lastVisibleView.getX()) + expandButtonWidth + tagSpacing < rvW ? rvW - ((int) lastVisibleView.getX()) + tagSpacing : (int) (rvW - lastVisibleView.getX() - lastVisibleView.getWidth());
        } else {
            expandMarginStart = (int) lastVisibleView.getX() + lastVisibleView.getWidth() + expandButtonWidth + tagSpacing < rvW ? ((int) lastVisibleView.getX()) + lastVisibleView.getWidth() + tagSpacing : (int) lastVisibleView.getX();
        }
        boolean expandButtonNormal = (VDisplayUtils.isRtl(context) && supportRtl) ? (rvW - ((int) lastVisibleView.getX())) + expandButtonWidth + tagSpacing < rvW : (((int) lastVisibleView.getX()) + lastVisibleView.getWidth()) + expandButtonWidth + tagSpacing < rvW;
        if (expandButtonNormal) {
            expandButtonAtEnd = false;
        } else {
            expandButtonAtEnd = true;
            if (VDisplayUtils.isRtl(context) && supportRtl) {
                expandMarginStart = (int) (rvW - lastVisibleView.getX() - lastVisibleView.getWidth());
            } else {
                expandMarginStart = (int) lastVisibleView.getX();
            }
        }

        expandLp.setMarginStart(expandMarginStart);
        expandLp.topMargin = expandButtonTopMargin;
        expandButton.setLayoutParams(expandLp);

        // The close-up button is tested the same way against the first hidden tag, which is on the
        // row after the last visible one.
        int closeMarginStart = (int) firstHiddenView.getX();
        int expandTopMargin;
        boolean closeButtonOverflow = (VDisplayUtils.isRtl(context) && supportRtl) ? (rvW - ((int) firstHiddenView.getX())) + expandButtonWidth + tagSpacing > rvW : (((int) firstHiddenView.getX()) + firstHiddenView.getWidth()) + expandButtonWidth + tagSpacing > rvW;
        if (closeButtonOverflow) {
            // If it does not fit and rows remain under the line limit, it moves to a new row at
            // tagSpacing / 2, and tagsWrapped adds a row to expanded heights. Otherwise it stays
            // on the last row over the hidden tag, and expandButtonOverflow keeps that tag hidden.
            if (rowCount < tagMaxLine) {
                // close button moves to a new line
                expandTopMargin = rowCount * tagHeight + expandButtonTopMargin;
                closeMarginStart = (tagSpacing / 2);
                expandButtonOverflow = false;
                tagsWrapped = true;
            } else {
                if (VDisplayUtils.isRtl() && supportRtl) {
                    closeMarginStart = tagRecyclerView.getMeasuredWidth() - ((int) firstHiddenView.getX()) - firstHiddenView.getWidth();
                }
                expandTopMargin = (rowCount - 1) * tagHeight + expandButtonTopMargin;
                expandButtonOverflow = true;
                tagsWrapped = false;
            }
        } else {
            expandTopMargin = (rowCount - 1) * tagHeight + expandButtonTopMargin;
            if (VDisplayUtils.isRtl() && supportRtl) {
                closeMarginStart = rvW - ((int) firstHiddenView.getX()) + tagSpacing;
            } else {
                closeMarginStart = ((int) firstHiddenView.getX()) + firstHiddenView.getWidth() + tagSpacing;
            }
            expandButtonOverflow = false;
            tagsWrapped = false;
        }

        FrameLayout.LayoutParams closeUpLP = (FrameLayout.LayoutParams) closeUpButton.getLayoutParams();
        closeUpLP.setMarginStart(closeMarginStart);
        closeUpLP.topMargin = expandTopMargin;
        closeUpButton.setLayoutParams(closeUpLP);
        // Both buttons are left GONE here; updateExpandButtonOnLayout and setExpandedState decide
        // which one to show.
        VViewUtils.setVisibility(expandButton, 8);
        VViewUtils.setVisibility(closeUpButton, 8);
    }

    /**
     * Colors are only set automatically when autoSkin is on. The day palette is applied with mask
     * 0, the night palette with mask 0.88, and the default path goes through setViewDefaultColor2.
     */
    public final void updateExpandButtonColor() {
        if (closeUpButton == null || expandButton == null || !autoSkin) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e(TAG, " setExpandButtonColor is null,return");
            }
            return;
        }

        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                applySystemColor(colors, 0);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                applySystemColor(colors, 0.88f);
            }

            @Override
            public void setViewDefaultColor() {
                setViewDefaultColor2();
            }
        });
    }

    public void setExpandedState(boolean expand, boolean animate) {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.updateState(expand, animate);
            return;
        }
        if (!showTag || adapter == null || tagLayout == null) {
            return;
        }
        // The height change is posted. When collapsing with the click animation on, it waits 250
        // ms so the fades start before the area shrinks to one row; expanding resizes at once to
        // all rows, plus one if wrapped.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = tagLayout.getLayoutParams();
                if (expand) {
                    layoutParams.height = tagHeight * ((tagsWrapped ? (rowCount + 1) : rowCount));
                } else {
                    layoutParams.height = tagHeight;
                }
                tagLayout.setLayoutParams(layoutParams);
            }
        }, (!expand && executeAnim) ? 250 : 0);
        // An animated collapse request only re-shows the expand button at full alpha, provided
        // there are several rows and delete mode is off. It then returns without changing expanded
        // or the items.
        if (animate && !expand && supportExpand && tagMaxLine > 1 && !(rowCount <= 1) && !deleteAllMode) {
            VViewUtils.setVisibility(expandButton, VISIBLE);
            VViewUtils.setViewAlpha(expandButton, 1.0f);
            return;
        }

        this.expanded = expand;

        restoreTagsState();

        // Buttons are managed only with expand support, a line limit above 1, more than one row
        // and delete mode off; otherwise both are hidden.
        if (supportExpand && !(tagMaxLine <= 1) && !(rowCount <= 1) && !deleteAllMode) {
            if (animate && expanded) {
                VViewUtils.setVisibility(closeUpButton, VISIBLE);
            } else {
                VViewUtils.setVisibility(expandButton, VISIBLE);
                VViewUtils.setVisibility(closeUpButton, VISIBLE);

                // With executeAnim the two buttons cross-fade over 200 ms. Without it their alphas
                // are set directly and the button that should disappear becomes GONE.
                if (executeAnim) {
                    SearchHistoryAnimUtils.playAlphaAnim(expandButton, expand ? 1 : 0, expand ? 0 : 1, 200,
                            SearchHistoryAnimUtils.SECONDARY_INTERPOLATOR, expand);

                    SearchHistoryAnimUtils.playAlphaAnim(closeUpButton, expand ? 0 : 1, expand ? 1 : 0, 200,
                            SearchHistoryAnimUtils.SECONDARY_INTERPOLATOR, !expand);
                } else {
                    VViewUtils.setViewAlpha(expandButton, expand ? 0.0f : 1.0f);
                    if (expand) {
                        VViewUtils.setVisibility(expandButton, 8);
                    }
                    VViewUtils.setViewAlpha(closeUpButton, !expand ? 0.0f : 1.0f);
                    if (!expand) {
                        VViewUtils.setVisibility(closeUpButton, 8);
                    }
                }
                // The items after the fold are flagged with the direction of the change. Example:
                // lastVisibleIndex 5 starts the flags at 6, or at 5 when the expand button covers
                // tag 5.
                int tagAlphaSize = expandButtonAtEnd ? lastVisibleIndex : (lastVisibleIndex + 1);
                for (int i = tagAlphaSize; i < VCollectionUtils.size(tagItems); i++) {
                    SearchHistoryItem item = VCollectionUtils.getItem(tagItems, i);
                    if (item == null) {
                        continue;
                    }
                    item.setStartExpand(expand);
                    item.setStartCloseUp(!expand);
                }
            }
            SearchHistoryItem item = VCollectionUtils.getItem(tagItems, firstHiddenIndex);
            if (item != null) {
                item.setShow(expandButtonOverflow ? false : true);
            }
        } else {
            VViewUtils.setVisibility(expandButton, 8);
            VViewUtils.setVisibility(closeUpButton, 8);
        }
        // The adapter is fully rebound with change animations off so the show and animation flags
        // set above take effect.
        adapter.setAnimateChanges(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Animates the view's height from its current value to the target over 350 ms, writing the
     * height on every frame. With setGone the view becomes GONE when the animation ends.
     */
    public final void animateViewHeightTo(final View view, final int targetHeight, final boolean setGone) {
        if (view == null) return;
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), targetHeight);
        animator.setDuration(350);
        animator.setInterpolator(SearchHistoryAnimUtils.PRIMARY_INTERPOLATOR);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                VViewUtils.setHeight(view, height);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if (setGone) {
                    VViewUtils.setVisibility(view, 8);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.start();
    }

    /**
     * A tap on the tag RecyclerView where no child lies under the point exits delete mode and
     * consumes the event. Taps on a tag return false, so the item's own click handling still runs.
     */
    public final void setupGestureDetector() {
        if (tagRecyclerView == null) {
            return;
        }
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View childViewUnder = tagRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childViewUnder == null) {
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(TAG, "onSingleTapUp");
                    }
                    exitDeleteAllMode();
                } else {
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(TAG, "onSingleTapUp : childViewUnder not null");
                    }
                    return false;
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });


        tagRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof RecyclerView) {
                    return gestureDetector.onTouchEvent(event);
                }
                return false;
            }
        });
    }

    /**
     * Used by the system-color callbacks. The background color is taken from the palette passed in
     * and the mask comes from the caller; the arrow color always comes from the theme resource.
     */
    public void applySystemColor(int[] colors, float mask) {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            return;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setSystemColor");
        }
        VNightModeUtils.setNightMode(expandButton, 0);
        VNightModeUtils.setNightMode(closeUpButton, 0);
        int bgColor = colors[12];
        int iconColor = VResUtils.getColor(context, SearchHistoryThemeIds.torviria_search_history_expand_arrow);

        setTagExpandDrawableColor(iconColor);
        setTagCloseDrawableColor(iconColor);

        int bgColorId = SearchHistoryDrawableIds.torviria_search_history_icon_tag_bg;
        SearchHistoryViewUtils.setBackgroundDrawableWithColor(expandButton, bgColorId, bgColor, mask);
        SearchHistoryViewUtils.setBackgroundDrawableWithColor(closeUpButton, bgColorId, bgColor, mask);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.onConfigurationChanged(newConfig);
            return;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "onConfigurationChanged" + " isAutoSkin:" + autoSkin + " isFollowColor:" + followSystemColor + " isTAgShow:" + showTag + " isSupportExpand:" + supportExpand + " ");
        }
        // With autoSkin the follow-color state is re-applied so button colors match the new
        // configuration, such as a day or night switch.
        if (autoSkin) {
            setFollowColor(followSystemColor);
        }
        // An orientation change refreshes the tag layout directly. Otherwise checkWindowStatus
        // decides whether a refresh is needed.
        if (screenOrientation != newConfig.orientation) {
            refreshTagLayout();
            screenOrientation = newConfig.orientation;
        } else {
            checkWindowStatus();
        }

        // Posted so measured widths are current. In delete mode the title loses its START_OF rule
        // and gets the screen width minus both title margins, the delete-all width and 6 dp. List
        // mode only asks the adapter to refresh its delete-all row.
        post(new Runnable() {
            @Override
            public void run() {
                if (showTag) {
                    updateDeleteAllWidthText();
                    if (deleteAllMode) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                        layoutParams.removeRule(RelativeLayout.START_OF);
                        layoutParams.width = (int) ((float) (VDeviceUtils.getScreenWidth(context) - titleMarginStart * 2) - deleteAllLayout.getMeasuredWidth() - VPixelUtils.dp2Px(6.0F));
                        titleText.setLayoutParams(layoutParams);
                    }
                } else {
                    adapter.refreshDeleteAll();
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Past the fallback check, any view animation still running on this view is cleared when
        // it is detached.
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.onDestroy();
            return;
        }
        clearAnimation();
    }

    /**
     * Builds the looping 500 ms helper drawable for the close-up arrow at the close-icon size;
     * setTagCloseDrawableColor tints it.
     */
    public final void setCloseUpDrawable() {
        int drawableWidth = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagCloseIconSize());
        closeUpDrawable = (Drawable) IconDrawableHelper.getInstance().createDrawable(context,
                new IconDrawableHelper.Builder()
                        .setAnimId(1074473)
                        .setDuration(500)
                        .setLoop(true)
                        .setSize(drawableWidth)
                        .setColorType(ColorType.ICON_G2)
                        .setIconRes(SearchHistoryDrawableIds.torviria_search_history_icon_close_arrow));
        closeUpImage.setImageDrawable(closeUpDrawable);
    }

    private void setTagCloseDrawableColor(int color) {
        if (getSymbolIconState()) {
            if (closeUpDrawable != null) {
                IconDrawableHelper.getInstance().applyTint(closeUpDrawable, 0, color);
            }
        } else {
            closeUpImage.setColorFilter(color);
        }
    }

    /**
     * Builds the looping 500 ms helper drawable for the expand arrow at the expand-icon size;
     * setTagExpandDrawableColor tints it.
     */
    public final void setExpandDrawable() {
        int w = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagExpandIconSize());
        expandDrawable = (Drawable) IconDrawableHelper.getInstance().createDrawable(context,
                new IconDrawableHelper.Builder()
                        .setAnimId(1074474)
                        .setDuration(500)
                        .setLoop(true)
                        .setSize(w)
                        .setColorType(ColorType.ICON_G2)
                        .setIconRes(SearchHistoryDrawableIds.torviria_search_history_icon_expand_arrow));
        expandImage.setImageDrawable(expandDrawable);
    }

    private void setTagExpandDrawableColor(int color) {
        if (getSymbolIconState()) {
            if (expandDrawable != null) {
                IconDrawableHelper.getInstance().applyTint(expandDrawable, 0, color);
            }
        } else {
            expandImage.setColorFilter(color);
        }
    }

    /**
     * Replaces all items. calculateOverflow also posts the layout pass that places the buttons;
     * the single-argument overload always passes true.
     */
    public void setTags(ArrayList<String> tagList, boolean calculateOverflow) {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.setHistoryItems(tagList, calculateOverflow);
            return;
        }
        if (tagItems == null || adapter == null) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG + "setTags mTags|mHistoryAdapter == null return");
            }
            return;
        }

        tagItems.clear();
        tagsNeedRefresh = false;
        // Empty strings are removed from the caller's list in place. The index steps back so the
        // element that shifted down is checked too; for example, ["a", "", "b"] becomes ["a",
        // "b"].
        for (int c = 0; c < VCollectionUtils.size(tagList); c++) {
            if (VStringUtils.isEmpty(VCollectionUtils.getItem(tagList, c))) {
                tagList.remove(c);
                c--;
            }
        }
        // The tag that would block the expand button is created hidden, but not while expanded,
        // since then every tag is shown.
        int lastDisplayIndex = computeVisibleTagCount(tagList);
        if (expanded) {
            lastDisplayIndex = -1;
        }
        for (int i = 0; i < VCollectionUtils.size(tagList); i++) {
            VCollectionUtils.addItem(tagItems, i, new SearchHistoryItem(VCollectionUtils.getItem(tagList, i), lastDisplayIndex == i ? false : true));
        }
        // List mode puts the header, built from titleString, at index 0 of tagItems.
        if (!showTag) {
            VCollectionUtils.addItem(tagItems, 0, new SearchHistoryItem(titleString, true));
        }
        // Counts the list-mode header, as updateVisibility expects.
        updateVisibility();
        adapter.setAnimateChanges(false);
        adapter.notifyDataSetChanged();
        // The list height covers the header too; for example, header plus 4 entries at 150 px
        // gives 750 px.
        if (!showTag) {
            VViewUtils.setHeight(historyListLayout, VCollectionUtils.size(tagItems) * rowHeight);
        }
        if (calculateOverflow) {
            updateExpandButtonOnLayout();
        }
    }

    public void setTags(ArrayList<String> tagList) {
        setTags(tagList, true);
    }

    public void setTitleString(String title) {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.setQuery(title);
            return;
        }
        titleString = title;
        if (titleText != null) {
            titleText.setText(title);
        }
        // In list mode with items the header item at index 0 is replaced and rebound. Otherwise
        // the delete-all width is recomputed, since it depends on the title text width.
        if (showTag || adapter == null || VCollectionUtils.isEmpty(tagItems)) {
            updateDeleteAllWidthText();
        } else {
            tagItems.set(0, new SearchHistoryItem(title, true));
            adapter.notifyItemChanged(0);
        }
    }

    public final void updateExpandButton(boolean calculateOverflow) {
        postUpdateExpandButton(calculateOverflow, false);
    }

    /**
     * Does nothing in list mode or without a layout manager. Otherwise it posts an
     * UpdateExpandButtonTask to the RecyclerView so the work runs after the current layout.
     */
    public final void postUpdateExpandButton(boolean showExpandButton, boolean setTag) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, " updateExpandButton isShowExpandButton:" + showExpandButton + " isSetTag:" + setTag);
        }
        if (!showTag || tagLayoutManager == null) {
            return;
        }

        tagRecyclerView.post(new UpdateExpandButtonTask(this, showExpandButton, setTag));
    }

    public void setDeleteAllModes(boolean deleteAllMode) {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.setEditable(deleteAllMode);
            return;
        }
        if (deleteAllLayout == null || deleteAllText == null || adapter == null || tagRecyclerView == null) {
            return;
        }
        this.deleteAllMode = deleteAllMode;
        if (showTag) {
            // The slide distance is deleteAllOffset plus titleMarginStart, negated in RTL.
            // Example: 378 + 72 = 450 px. Entering slides the layout from 0 to -450 and fades the
            // label in; leaving reverses both. The title is then laid out for the offset.
            float translationX = (deleteAllOffset + titleMarginStart) * ((VDisplayUtils.isRtl(context) && supportRtl) ? -1 : 1);
            SearchHistoryAnimUtils.playTranslateAlphaAnim(deleteAllLayout, deleteAllText,
                    deleteAllMode ? 0 : -translationX, deleteAllMode ? -translationX : 0,
                    deleteAllMode ? 0 : 1, !deleteAllMode ? 0 : 1, 150);
            SearchHistoryViewUtils.updateDeleteButtonLayout(titleText, deleteAllOffset, deleteAllMode);
        }
        if (supportExpand) {
            // Entering delete mode shows every row and stores expanded. If expanded, the close-up
            // button fades out; otherwise the folded tags are flagged and the adapter's delete
            // animation starts after the expand button has faded and become GONE, or at once if it
            // was not visible.
            if (deleteAllMode) {
                restoreTagsState();
                VViewUtils.setHeight(tagLayout, rowCount * tagHeight);
                deleteAllWasExpanded = expanded;
                if (expanded) {
                    SearchHistoryAnimUtils.playAlphaAnim(closeUpButton, 1, 0, 200,
                            SearchHistoryAnimUtils.CENTER_INTERPOLATOR, true);
                    adapter.setDeleteAllAnim(true);
                } else {
                    for (int i = lastVisibleIndex; i < VCollectionUtils.size(tagItems); i++) {
                        SearchHistoryItem item = VCollectionUtils.getItem(tagItems, i);
                        if (item != null) {
                            item.setStartExpand(true);
                        }
                    }
                    if (expandButton != null && expandButton.getVisibility() == VISIBLE) {
                        SearchHistoryAnimUtils.playAlphaAnimWithListener(expandButton, 1, 0, 200,
                                SearchHistoryAnimUtils.CENTER_INTERPOLATOR, new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {}

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        VViewUtils.setVisibility(expandButton, 8);
                                        adapter.setDeleteAllAnim(true);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {}

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {}
                                });
                    } else {
                        adapter.setDeleteAllAnim(true);
                    }
                }
            } else {
                // Leaving delete mode with several rows, and no pending clear from hideTags, fades
                // the button that matches the stored expansion back in and flags the affected
                // items.
                if (!tagsNeedRefresh && rowCount > 1) {
                    if (deleteAllWasExpanded) {
                        VViewUtils.setVisibility(closeUpButton, VISIBLE);
                        SearchHistoryAnimUtils.playAlphaAnim(closeUpButton, 0, 1, 200,
                                SearchHistoryAnimUtils.CENTER_INTERPOLATOR, false);

                        SearchHistoryItem item = VCollectionUtils.getItem(tagItems, firstHiddenIndex);
                        if (item != null) {
                            item.setStartCloseUp(expandButtonOverflow ? true : false);
                        }
                    } else {
                        VViewUtils.setVisibility(expandButton, VISIBLE);
                        SearchHistoryAnimUtils.playAlphaAnim(expandButton, 0, 1, 200,
                                SearchHistoryAnimUtils.CENTER_INTERPOLATOR, false);
                        int tagAlphaSize = expandButtonAtEnd ? lastVisibleIndex : (lastVisibleIndex + 1);
                        for (int i = tagAlphaSize; i < VCollectionUtils.size(tagItems); i++) {
                            SearchHistoryItem item = VCollectionUtils.getItem(tagItems, i);
                            if (item != null) {
                                item.setStartCloseUp(true);
                            }
                        }
                    }
                }
                adapter.setDeleteAllAnim(false);
                // 300 ms later tagLayout returns to all rows (plus one if wrapped) when it was
                // expanded with several rows, and to one row otherwise.
                tagRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (deleteAllWasExpanded) {
                            if (rowCount > 1) {
                                VViewUtils.setHeight(tagLayout, tagHeight * (tagsWrapped ? (rowCount + 1) : rowCount));
                            } else {
                                VViewUtils.setHeight(tagLayout, tagHeight);
                            }
                        } else {
                            VViewUtils.setHeight(tagLayout, tagHeight);
                        }
                    }
                }, 300);
            }
        } else {
            // Without expand support only the adapter's delete animation state is switched.
            adapter.setDeleteAllAnim(deleteAllMode);
        }
    }

    /**
     * Stores the flag, reapplies button colors and passes the flag to the adapter's indicator.
     */
    public void setFollowColor(boolean followSystemColor) {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.setDeleteAllVisible(followSystemColor);
            return;
        }
        this.followSystemColor = followSystemColor;
        updateExpandButtonColor();
        if (adapter != null) {
            adapter.setShowIndicator(this.followSystemColor);
        }
    }

    public void setListener(SearchHistoryListener listener) {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.setListener(listener);
            return;
        }
        this.listener = listener;
    }

    public void setSupportExpand(boolean supportExpand) {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.setSearchEnabled(supportExpand);
            return;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, " setSupportExpand");
        }

        // Ignored in list mode. Turning expansion off expands all tags without animation so that
        // none stay hidden; turning it on re-posts the button pass.
        if (!showTag) {
            return;
        }
        this.supportExpand = supportExpand;
        if (adapter == null) {
            return;
        }
        if (supportExpand) {
            updateExpandButton(true);
        } else {
            setExpandedState(true, false);
            adapter.setAnimateChanges(false);
            adapter.notifyDataSetChanged();
        }
    }

    public void setTagMaxLine(int min) {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.setMaxItems(min);
            return;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, " setTagMaxLine mTagMaxLine:" + min);
        }
        // Ignored in list mode or for values of zero or less. The layout manager gets the new
        // limit, the adapter rebinds and the button pass is re-posted.
        if (!showTag || min <= 0) {
            return;
        }
        this.tagMaxLine = min;
        if (tagLayoutManager != null && adapter != null) {
            tagLayoutManager.setMaxLine(min);
            adapter.setAnimateChanges(false);
            adapter.notifyDataSetChanged();
            updateExpandButton(true);
        }
    }

    public void setTagMaxWidth(int max) {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            fallback.setSelectedIndex(max);
            return;
        }
        // An explicit width is marked fixed, so updateTagMaxWidth no longer replaces it.
        tagMaxWidthFixed = true;
        tagMaxWidth = max;
        if (adapter != null) {
            adapter.setBaseWidth(max);
        }
    }

    /**
     * In list mode onTagSelected receives the data index with the header already removed;
     * onTagDeleted receives the raw adapter position.
     */
    public static abstract interface SearchHistoryListener {
        void onTagSelected(int i, String text, boolean fromDelete);

        void onTagDeleted(int i);

        void onDeleteAllClick();

        void onHistoryCleared();

        void onDeleteModeExit();
    }

    /**
     * The flag is mirrored into the adapter. setExpandedState reads it to choose animated fades
     * and the delayed collapse.
     */
    private void setExecuteAnim(boolean executed) {
        if (!SearchHistoryDimens.isRomVersionSupported(context)) {
            return;
        }
        this.executeAnim = executed;
        adapter.setExecuteAnim(executed);
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == deleteAllLayout) {
                if (listener != null) {
                    listener.onDeleteAllClick();
                }
            } else if (v == expandButton) {
                // Repeated quick clicks are ignored, as are clicks when tags or expansion are off.
                if (DoubleClickChecker.INSTANCE.isDoubleClick() || !showTag || !supportExpand) {
                    return;
                }
                setExecuteAnim(true);
                setExpandedState(true, false);
                // The click animation stays on for 250 ms, the same delay setExpandedState uses
                // before shrinking, and is then switched off.
                postDelayed(() -> afterExpandClick(),250);
            } else if (v == closeUpButton) {
                if (DoubleClickChecker.INSTANCE.isDoubleClick() || !showTag || !supportExpand) {
                    return;
                }
                setExecuteAnim(true);
                setExpandedState(false, false);
                postDelayed(() -> afterCloseUpClick(),250);
            }
        }

        private void afterExpandClick() {
            setExecuteAnim(false);
        }

        private void afterCloseUpClick() {
            setExecuteAnim(false);
        }
    };
}
