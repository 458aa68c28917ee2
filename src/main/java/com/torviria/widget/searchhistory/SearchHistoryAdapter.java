/*
 * Adapts a list of search-history entries to a RecyclerView in one of two shapes: wrapping tags
 * (tag mode) or rows led by a title row (list mode). Each bind goes through onBindViewHolder,
 * which hands the holder to both bind methods; each bails out unless the holder is its own type. A
 * delete mode, toggled by setDeleteMode, reveals delete icons and a "delete all" area; taps go
 * back to the caller through SearchHistoryListener. Layout and animation state lives in shared
 * fields that setters change and then push out with notifyDataSetChanged, and some of it is
 * one-shot flags that a bind clears after use.
 */
package com.torviria.widget.searchhistory;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import historyutils.SearchHistoryAnimUtils;
import app.searchhistory.SearchHistoryDimens;
import app.searchhistory.SearchHistoryViewUtils;

import app.searchhistory.res.SearchHistoryItem;
import app.searchhistory.res.SearchLayoutIds;
import app.searchhistory.res.SearchStringIds;
import app.searchhistory.res.SearchViewIds;

import torviria.vclick.DefaultBackgroundDrawable;

import searchhistory.ui.SearchHistoryItemHolder;
import searchhistory.ui.SearchHistoryTitleHolder;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Gap used when working out how far the "delete all" area slides in animateDeleteAllTitle.
     */
    public static final int TITLE_SPACE = VPixelUtils.dp2Px(13.0F);
    /**
     * These dp defaults are static, so the constructor's resource values overwrite them for every
     * adapter instance and stay until the next adapter is built.
     */
    public static int sSidePadding = VPixelUtils.dp2Px(16.0F);
    public static int sItemOffset = VPixelUtils.dp2Px(8.0F);
    public boolean isSelectable;
    public SearchHistoryListener listener;
    public int baseWidth;
    public int layoutDirection;
    public boolean isTagMode;
    public boolean showIndicator;
    public Context context;
    public View headerView;
    public List<SearchHistoryItem> items;
    public boolean isDeleteMode;
    public boolean animateChanges = false;
    public boolean animateTitle = false;
    public int deleteMargin;
    public String titleText;
    public boolean deleteAllAnim = false;
    public boolean rtlEnabled = true;
    public boolean showDelete = true;
    /**
     * -1 means no font size reset is applied to tag text when binding.
     */
    public int fontSizeLevel = -1;
    public boolean executeAnim = false;
    /**
     * Cap on one tag's width; tag binds at high font levels can widen it, and only the constructor
     * and setBaseWidth set it back to baseWidth.
     */
    public int maxItemWidth;
    public boolean isLargeScreen;
    public int itemHeight = 0;
    public static int sDeleteButtonWidth = VPixelUtils.dp2Px(52f);
    /**
     * Set by refreshDeleteAll in delete mode; the next title layout pass then fixes the title
     * width and clears it.
     */
    public boolean needLayoutReset = false;

    public SearchHistoryAdapter(Context context, List<SearchHistoryItem> items, boolean isTagMode, boolean showIndicator, SearchHistoryListener listener, int baseWidth, boolean isSelectable, View headerView, boolean isLargeScreen) {
        this.context = context;
        this.items = items;
        this.isTagMode = isTagMode;
        this.isDeleteMode = false;
        this.animateChanges = false;
        this.showIndicator = showIndicator;
        this.listener = listener;
        this.baseWidth = baseWidth;
        this.maxItemWidth = baseWidth;
        this.isSelectable = isSelectable;
        // Multiplier for horizontal offsets: 1 in RTL, -1 otherwise, so an offset of 24px becomes
        // a translation of 24 or -24.
        this.layoutDirection = VDisplayUtils.isRtl() ? 1 : -1;
        sSidePadding = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagTextDefaultMargin());
        sItemOffset = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagTextStartMargin());
        sDeleteButtonWidth = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getListAllDeletePos());
        // Height of one list row, used to size the header in updateListHeight.
        itemHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getListDefaultLineHeight());
        this.headerView = headerView;
        this.isLargeScreen = isLargeScreen;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setAnimateChanges(boolean value) {
        this.animateChanges = value;
    }

    public void setExecuteAnim(boolean executeAnim) {
        this.executeAnim = executeAnim;
    }

    /**
     * Holders also take this flag when created, but applyThemeColors reads it again on every tag
     * bind, so a refresh in tag mode is enough.
     */
    public void setShowIndicator(boolean show) {
        this.showIndicator = show;
        if (isTagMode) {
            this.notifyDataSetChanged();
        }
    }

    // In list mode the header grows with the number of rows plus the title height
    public final void updateListHeight(TextView titleText) {
        // The title row counts among the items, so only the other entries add row heights: 5
        // entries with 48px rows and a 60px title give 4 × 48 + 60 = 252px.
        if (!isTagMode) {
            // Posted so the title is measured before it is read. For example, 5 entries at 48px plus
            // a 60px title gives a 300px header.
            titleText.post(new Runnable() {
                @Override
                public void run() {
                    int titleHeight = titleText.getMeasuredHeight();
                    VViewUtils.setHeight(headerView, (VCollectionUtils.size(items) - 1) * itemHeight + titleHeight);
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.e("SearchHistoryAdapter", "list mode height" + (VCollectionUtils.size(items) * itemHeight) + "titleHeight" + titleHeight);
                    }
                }
            });
        }
    }

    /**
     * animateChanges stays true after this, so later rebinds keep playing the transition until
     * setBaseWidth or setAnimateChanges turns it off.
     */
    public void setDeleteMode(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
        this.animateChanges = true;
        // Only leaving delete mode in list mode asks the title row to slide its "delete all" area
        // back, once, on its next bind.
        this.animateTitle = !isTagMode && !isDeleteMode;
        this.notifyDataSetChanged();
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setDeleteAllAnim(boolean deleteAllAnim) {
        this.deleteAllAnim = deleteAllAnim;
    }

    public void setRtlEnabled(boolean rtlEnabled) {
        this.rtlEnabled = rtlEnabled;
        // Recomputed here because the constructor set the direction without taking this flag into
        // account.
        layoutDirection = VDisplayUtils.isRtl() && rtlEnabled ? 1 : -1;
    }

    public void setBaseWidth(int baseWidth) {
        // Resets any font-level widening of maxItemWidth and turns animation off, so the rebind
        // that follows a resize doesn't replay the delete-mode transition.
        this.maxItemWidth = baseWidth;
        animateChanges = false;
        this.baseWidth = baseWidth;
        notifyDataSetChanged();
    }

    public void setFontSizeLevel(int fontSizeLevel) {
        this.fontSizeLevel = fontSizeLevel;
    }

    public void startDeleteAllAnim() {
        this.deleteAllAnim = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // In list mode the first position is the title row
    @Override
    public int getItemViewType(int position) {
        // Type 1 is the title holder and type 2 the entry holder; in tag mode every position is
        // type 2.
        if (!isTagMode && position == 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A position with no item leaves the holder as it was.
        final SearchHistoryItem tagItem = VCollectionUtils.getItem(items, position);
        if (tagItem == null) {
            return;
        }
        // Both binds are always called; the holder type decides which one does anything.
        bindSearchHistoryTitleHolder(holder, tagItem);
        bindSearchHistoryItemHolder(holder, tagItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 1) {
            // Tags and rows share the entry holder type but inflate different layouts; the holder
            // also takes the current flags when created.
            int idTagRes = isTagMode ? SearchLayoutIds.torviria_search_history_tag_item_layout : SearchLayoutIds.torviria_search_history_list_item_layout;

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(idTagRes, parent, false);
            return new SearchHistoryItemHolder(view, this.isSelectable, this.showIndicator, this.showDelete, this.isTagMode, this.isLargeScreen);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(SearchLayoutIds.torviria_search_history_title_item_layout, parent, false);
            return new SearchHistoryTitleHolder(view, this.isLargeScreen);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops any view animation still attached, so a reused view doesn't carry it over to
        // another item.
        holder.itemView.clearAnimation();
    }

    public final void bindSearchHistoryItemHolder(final RecyclerView.ViewHolder tempHolder, final SearchHistoryItem tagItem) {
        if (!(tempHolder instanceof SearchHistoryItemHolder)) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("SearchHistoryAdapterbindSearchHistoryItemHolder no instanceof SearchHistoryItemHolder return");
            }
            return;
        }
        final SearchHistoryItemHolder holder = (SearchHistoryItemHolder) tempHolder;
        if (isTagMode) {
            // Extra width for high font levels; it is added to the measured tag width further down
            // and restarts at 0 on each bind.
            int offset = 0;
            holder.applyThemeColors(holder, this.isSelectable, this.showIndicator, this.showDelete);
            // Larger system font levels need taller tags and extra width
            switch (VFontSizeLimitUtils.getCurFontLevel(context)) {
                case 4:
                    // At level 4 both checks can pass, and the large-screen one then replaces the
                    // offset and cap set by the first.
                    if (VResUtils.isLanguageBurmese(context) && VReflectionUtils.isOverSeas()) {
                        int viewHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFourTagHeightBurmese());
                        VViewUtils.setHeight(holder.itemLayout, viewHeight);
                        offset = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFontLevelTagWidthAddBurmese());
                        maxItemWidth = baseWidth + offset;
                    }
                    if (isLargeScreen && VReflectionUtils.isOverSeas()) {
                        offset = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFourLevelTagWidthBurmese());
                        maxItemWidth = baseWidth + offset;
                    }
                    break;
                case 5:
                    if (VReflectionUtils.isOverSeas()) {
                        if (VResUtils.isLanguageBurmese(context)) {
                            int viewHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFiveTagHeightBurmese());
                            VViewUtils.setHeight(holder.itemLayout, viewHeight);
                            offset = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFontLevelTagWidthAddBurmese());
                            maxItemWidth = baseWidth + offset;
                        } else {
                            int viewHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFiveTagHeight());
                            VViewUtils.setHeight(holder.itemLayout, viewHeight);
                            offset = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFiveFontLevelTagWidthAdd());
                            maxItemWidth = baseWidth + offset;
                        }
                        // On a large screen this replaces the width offset picked by the language
                        // branch, but the height already set stays.
                        if (isLargeScreen) {
                            offset = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getFiveLevelTagWidthBurmese());
                            maxItemWidth = baseWidth + offset;
                        }
                    }
                    break;
                case 6:
                    int viewHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getSixTagHeight());
                    VViewUtils.setHeight(holder.itemLayout, viewHeight);
                    offset = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getSixFontLevelTagWidthAdd());
                    maxItemWidth = baseWidth + offset;
                    break;
                case 7:
                    viewHeight = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getSevenTagHeight());
                    VViewUtils.setHeight(holder.itemLayout, viewHeight);
                    offset = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getSevenFontLevelTagWidthAdd());
                    maxItemWidth = baseWidth + offset;
                    break;
                default:
                    break;
            }
            if (fontSizeLevel != -1) {
                VFontSizeLimitUtils.resetFontsizeIfneeded(context, holder.itemText, fontSizeLevel);
            }
            // Leaves room for the side padding on both sides inside the capped tag width.
            holder.itemText.setMaxWidth(maxItemWidth - 2 * sSidePadding);
            holder.itemText.setText(tagItem.getTitle());
            VTextWeightUtils.setTextWeight65(holder.itemText);
            // Tag width is text width plus padding plus the font-level offset, capped: 100px text,
            // 16px padding and no offset give 132px, under a 300px cap.
            int measuredWidth = (int) holder.itemText.getPaint().measureText(tagItem.getTitle()) + 2 * sSidePadding;
            measuredWidth += offset;
            VViewUtils.setWidth(holder.itemView, Math.min(measuredWidth, maxItemWidth));
            // INVISIBLE rather than GONE, so a hidden tag still holds its place in the layout.
            if (!tagItem.isShow()) {
                VViewUtils.setVisibility(holder.itemView, View.INVISIBLE);
            } else {
                VViewUtils.setVisibility(holder.itemView, View.VISIBLE);
                if (deleteAllAnim) {
                    VViewUtils.setVisibility(holder.deleteIcon, View.VISIBLE);
                    holder.itemText.setTranslationX(sItemOffset * layoutDirection);
                    SearchHistoryAnimUtils.playDeleteAllAnim(holder.itemLayout, isTagMode);
                    // The delete-all animation path skips the fade, accessibility and click setup
                    // for this bind.
                    return;
                } else if (animateChanges) {
                    VViewUtils.setVisibility(holder.deleteIcon, View.VISIBLE);
                    // Entering delete mode slides the text from 0 to the offset and fades the
                    // delete icon in from 0 to 1 over 200ms; leaving does the reverse.
                    SearchHistoryAnimUtils.playTranslateAlphaAnim(holder.itemText, holder.deleteIcon,
                            isDeleteMode ? 0 : sItemOffset * layoutDirection,
                            isDeleteMode ? sItemOffset * layoutDirection : 0,
                            isDeleteMode ? 0f : 1f,
                            isDeleteMode ? 1f : 0f,
                            200L);
                } else {
                    holder.itemText.setTranslationX(isDeleteMode ? sItemOffset * layoutDirection : 0);
                    VViewUtils.setVisibility(holder.deleteIcon, isDeleteMode ? View.VISIBLE : View.GONE);
                }
                // Makes a tag with no pending expand or close-up fully visible, so a reused view
                // doesn't keep a faded alpha.
                if (!tagItem.isStartExpand() && !tagItem.isStartCloseUp()) {
                    VViewUtils.setViewAlpha(holder.itemView, 1f);
                }
                // Expand and close-up flags are one-shot: each is cleared once handled, so
                // rebinding doesn't play the fade again; with executeAnim off the end alpha is set
                // at once.
                if (tagItem.isStartExpand()) {
                    if (executeAnim) {
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d("SearchHistoryAdapter", "isStartExpand isExecuteAnim ");
                        }
                        SearchHistoryAnimUtils.playAlphaAnim(holder.itemView, 0f, 1f, 200L, SearchHistoryAnimUtils.ITEM_INTERPOLATOR, false);
                        tagItem.setStartExpand(false);
                    } else {
                        holder.itemView.setAlpha(1);
                        tagItem.setStartExpand(false);
                    }
                }
                if (tagItem.isStartCloseUp()) {
                    if (executeAnim) {
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d("SearchHistoryAdapter", "isStartCloseUp isExecuteAnim ");
                        }
                        SearchHistoryAnimUtils.playAlphaAnim(holder.itemView, 1f, 0f, 200L, SearchHistoryAnimUtils.ITEM_INTERPOLATOR, true);
                        tagItem.setStartCloseUp(false);
                    } else {
                        holder.itemView.setAlpha(0);
                        tagItem.setStartCloseUp(false);
                    }
                }
                // The delegate reads the isDeleteMode field each time the node info is built, so
                // the description and the long-press action follow the current mode without a
                // rebind.
                ViewCompat.setAccessibilityDelegate(holder.itemLayout, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        StringBuilder sbDesc = new StringBuilder();
                        sbDesc.append(tagItem.getTitle());
                        if (isDeleteMode) {
                            sbDesc.append(",");
                            sbDesc.append(VResUtils.getString(context, SearchStringIds.torviria_search_history_delete));
                        }
                        info.setContentDescription(sbDesc.toString());
                        info.setClassName(Button.class.getName());
                        if (isDeleteMode) {
                            info.setLongClickable(false);
                            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK);
                        } else {
                            info.setLongClickable(true);
                            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK);
                        }
                    }
                });
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // right after items move.
                    listener.onItemAction(holder.getAdapterPosition(), isDeleteMode, false);
                }
            });
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isDeleteMode) {
                        listener.onItemAction(holder.getAdapterPosition(), false, true);
                    }
                    // Returning true consumes the long press, so no click is delivered on release.
                    return true;
                }
            });
            VViewUtils.setClickAnimByTouchListener(holder.itemLayout);
            // Gives unit scale and full transition alpha back to a layout tagged for long click,
            // so a reused tag doesn't keep a changed look.
            if (VStringUtils.equalNoNull((String) VViewUtils.getTag(holder.itemLayout, SearchViewIds.torviria_vsearchhistory_tag_long_click_key), "long_click_tag")) {
                VViewUtils.setTransitionAlpha(holder.itemLayout, 1f);
                holder.itemLayout.setScaleY(1f);
                holder.itemLayout.setScaleX(1f);
            }
        } else {
            DefaultBackgroundDrawable backgroundDrawable = new DefaultBackgroundDrawable(context);
            // A new background drawable is made on each bind; delete mode removes the background
            // altogether.
            holder.itemView.setBackground(isDeleteMode ? null : backgroundDrawable);
            holder.itemText.setVisibility(View.VISIBLE);
            holder.itemText.setText(tagItem.getTitle());
            holder.deleteIcon.setContentDescription(VResUtils.getString(context, SearchStringIds.torviria_search_history_delete));
            VTextWeightUtils.setTextWeight60(holder.itemText);
            VViewUtils.setClickAnimByTouchListener(holder.deleteIcon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In delete mode a row tap does nothing; only the delete icon acts, and it
                    // always reports a delete action.
                    if (isDeleteMode) {
                        return;
                    }
                    listener.onItemAction(holder.getAdapterPosition(), false, false);
                }
            });
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(holder.getAdapterPosition(), true, false);
                }
            });
            if (deleteAllAnim) {
                SearchHistoryAnimUtils.playDeleteAllAnim(holder.itemLayout, isTagMode);
            }
        }
    }

    public final void bindSearchHistoryTitleHolder(final RecyclerView.ViewHolder tempHolder, SearchHistoryItem tagItem) {
        if (!(tempHolder instanceof SearchHistoryTitleHolder)) {
            return;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("SearchHistoryAdapterbindSearchHistoryTitleHolder_SearchHistoryTagBean : " + tagItem.toString());
        }
        final SearchHistoryTitleHolder titleHolder = (SearchHistoryTitleHolder) tempHolder;
        // An empty or null titleText leaves the layout's own "delete all" text in place.
        if (!TextUtils.isEmpty(titleText)) {
            titleHolder.deleteAllText.setText(titleText);
        }
        titleHolder.titleText.setText(tagItem.getTitle());
        titleHolder.titleText.setFocusable(true);
        titleHolder.titleText.setFocusableInTouchMode(true);
        VTextWeightUtils.setTextWeight65(titleHolder.titleText);

        VViewUtils.setClickAnimByTouchListener(titleHolder.deleteAllLayout);
        if (!isDeleteMode) {
            // Outside delete mode the "delete all" text is kept transparent; animateDeleteAllTitle
            // fades it in.
            VViewUtils.setViewAlpha(titleHolder.deleteAllText, 0f);
        }
        float deleteTextWidth = titleHolder.deleteAllText.getPaint().measureText(titleHolder.deleteAllText.getText().toString());
        // Space left for the title and "delete all" text: with a 1080px screen, 48px margins and a
        // 156px button this is 1080 − 96 − 156 = 828px, so half is 414px.
        float realScreenWidth = VDeviceUtils.getScreenWidth(context) - (2 * SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getMarginStart())) - sDeleteButtonWidth;
        float titleWidth = titleHolder.titleText.getPaint().measureText(titleHolder.titleText.getText().toString());

        // Limit the "delete all" text to half the row when it would crowd out the title
        if (deleteTextWidth > realScreenWidth) {
            titleHolder.deleteAllText.setMaxWidth((int) (realScreenWidth) / 2);
        } else if (titleWidth > realScreenWidth / 2 && deleteTextWidth > realScreenWidth / 2) {
            titleHolder.deleteAllText.setMaxWidth((int) (realScreenWidth) / 2);
        } else {
            titleHolder.deleteAllText.setMaxWidth(Integer.MAX_VALUE);
        }

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("SearchHistoryAdapter", "deleteTextWidth = " + deleteTextWidth + " realScreenWidth = " + realScreenWidth + " titleWidth = " + titleWidth);
        }

        // Waits for layout so the real width of the "delete all" area is known; the listener
        // removes itself after running, so it works once per bind.
        titleHolder.deleteAllLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int marginStart = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getMarginStart());
                int deletePos = SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getTagAllDeleteIconStartMargin());
                if (isLargeScreen) {
                    // deleteMargin is shared with animateDeleteAllTitle and with the width of the
                    // title in delete mode; with a 300px area and a 156px button it is 144px on a
                    // normal screen.
                    deleteMargin = titleHolder.deleteAllLayout.getWidth() - marginStart + deletePos;
                } else {
                    deleteMargin = titleHolder.deleteAllLayout.getWidth() - sDeleteButtonWidth;
                }
                // Keep the "delete all" area hidden off the end until delete mode
                if (!isDeleteMode) {
                    VViewUtils.setMarginEnd(titleHolder.deleteAllLayout, -deleteMargin);
                }
                if (needLayoutReset) {
                    if (null == titleHolder.deleteAllLayout) {
                        return;
                    }
                    final float screenWidth = VDeviceUtils.getScreenWidth(context);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleHolder.titleText.getLayoutParams();
                    // Dropping START_OF lets the fixed width below take effect instead of ending
                    // the title where the "delete all" area starts.
                    layoutParams.removeRule(RelativeLayout.START_OF);
                    layoutParams.width = (int) (screenWidth - 2 * SearchHistoryDimens.resolveDimensionPixelSize(context, SearchHistoryDimens.getMarginStart()) - titleHolder.deleteAllLayout.getWidth() - VPixelUtils.dp2Px(6f));
                    titleHolder.titleText.setLayoutParams(layoutParams);
                    needLayoutReset = false;
                }
                titleHolder.deleteAllLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        titleHolder.deleteAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside delete mode a tap first slides the "delete all" area in, then notifies
                // the listener either way.
                if (!isDeleteMode) {
                    animateDeleteAllTitle(true, titleHolder.deleteAllLayout, titleHolder.deleteAllText, titleHolder.titleText);
                }
                listener.onDeleteAll();
            }
        });

        titleHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title row reports a plain item action with its own adapter position.
                listener.onItemAction(titleHolder.getAdapterPosition(), false, false);
            }
        });
        if (animateTitle) {
            animateDeleteAllTitle(false, titleHolder.deleteAllLayout, titleHolder.deleteAllText, titleHolder.titleText);
            // Consumed here so the slide back plays only on the first title bind after leaving
            // delete mode.
            animateTitle = false;
        }
        if (deleteAllAnim) {
            // Fades the title out over 350ms, then restores full alpha and slides the "delete all"
            // area back out of view.
            SearchHistoryAnimUtils.playAlphaAnimWithListener(titleHolder.titleLayout, 1f, 0f, 350L, SearchHistoryAnimUtils.DELETE_ALL_INTERPOLATOR, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    titleHolder.titleLayout.setAlpha(1f);
                    animateDeleteAllTitle(false, titleHolder.deleteAllLayout, titleHolder.deleteAllText, titleHolder.titleText);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("SearchHistoryAdapterbindSearchHistoryTitleHolder_isStartDeleteAllAnim return");
        }
        // Refreshes the header height on each title bind, after its text may have changed.
        updateListHeight(titleHolder.titleText);
    }

    public void refreshDeleteAll() {
        // Outside delete mode the title keeps its START_OF rule and only rebinds.
        if (isDeleteMode) {
            needLayoutReset = true;
        }
        notifyDataSetChanged();
    }

    /**
     * The isDeleteMode parameter hides the field here: true slides the "delete all" area into view
     * and false slides it back, whatever the adapter's mode.
     */
    public void animateDeleteAllTitle(boolean isDeleteMode, View deleteAllLayout, TextView deleteAllText, TextView titleText) {
        // Relies on deleteMargin from the title's layout pass; before that pass it is still 0.
        if (deleteAllLayout != null && deleteAllText != null) {
            float deleteAllTextWidth = deleteAllText.getWidth();
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("SearchHistoryAdapter", "setDeleteAllTitle-----------deleteTextWidth = " + deleteAllTextWidth);
            }
            // Slide distance: text width 120, deleteMargin 144 and a 39px gap give 240 − 144 − 39
            // = 57px, negated in RTL when rtlEnabled.
            float targetValue = ((deleteAllTextWidth * 2) - deleteMargin - TITLE_SPACE) * (VDisplayUtils.isRtl(context) && rtlEnabled ? -1 : 1);
            // Entering moves the layout from 0 to −target while the text fades from 0 to 1 over
            // 150ms; leaving runs from −target back to 0 as the text fades out.
            SearchHistoryAnimUtils.playTranslateAlphaAnim(deleteAllLayout, deleteAllText,
                    isDeleteMode ? 0 : -targetValue,
                    isDeleteMode ? -targetValue : 0,
                    isDeleteMode ? 0 : 1f,
                    isDeleteMode ? 1f : 0f,
                    150L);
            if (titleText != null) {
                // The title's layout is changed along with the slide, and the header height is
                // then recomputed from the title.
                SearchHistoryViewUtils.updateDeleteButtonLayout(titleText, deleteMargin, isDeleteMode);
                updateListHeight(titleText);
            }
        }
    }


    /**
     * Callbacks for taps: onDeleteAll for the "delete all" area, onItemAction for a tag, row,
     * delete icon or title.
     */
    public interface SearchHistoryListener {
        void onDeleteAll();

        /**
         * isDeleteAction is true for a delete-icon tap or a tag tap in delete mode; isLongClick is
         * true only for a tag long press outside delete mode.
         */
        void onItemAction(int position, boolean isDeleteAction, boolean isLongClick);
    }
}
