/*
 * Maps each search-history layout measure to a resource id, and resolves such ids into pixel sizes
 * or colors through a Context. Most getters return a fixed id from SearchHistoryDimenIds. Five of
 * them (title height, tag layout start/end, item height, margin start and list all-delete
 * position) pick a pad id instead when the static isPad flag is set and the device is also a pad.
 * That flag is shared by every caller in the process and is read afresh on each call.
 * isRomVersionSupported is a separate check that combines the overseas flag with the merged ROM
 * version.
 */
package app.searchhistory;

import android.content.Context;

import app.searchhistory.res.SearchHistoryDimenIds;
import app.searchhistory.res.SearchHistoryThemeIds;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.vivo.minigamecenter.R;

public class SearchHistoryDimens {

    /**
     * Static and public, so one value serves every view in the process and can also be written
     * directly, bypassing setPad. It defaults to false, so phone ids are returned until it is set
     * to true.
     */
    public static boolean isPad = false;

    /**
     * Affects only getter calls made afterwards. Ids or pixel values that callers already resolved
     * do not change.
     */
    public static void setPad(boolean pad) {
        isPad = pad;
    }

    /**
     * historySearch 区域的高度
     */
    public static int getTitleHeight() {
        // Both conditions must hold. For example, isPad true on a device where
        // VDeviceUtils.isPad() is false still gets the phone title height.
        if(isPad && VDeviceUtils.isPad()){
            return SearchHistoryDimenIds.torviria_vsearchhistory_pad_title_height_rom16_0;
        }
        return SearchHistoryDimenIds.torviria_vsearchhistory_height_rom16_0;
    }

    /**
     * historySearch 文字颜色
     */
    public static int getTitleColor() {
        // Unlike every other getter here, this id comes from SearchHistoryThemeIds rather than
        // SearchHistoryDimenIds.
        return SearchHistoryThemeIds.torviria_search_history_title_color_rom16_0;
    }

    /**
     * historySearch 区域的文字大小
     */
    public static int getTitleTextSize() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_title_text_size_rom16_0;
    }

    /**
     * 标签区域的左右边距
     */
    public static int getTagLayoutStartEnd() {
        // Same rule as getTitleHeight: the pad id is used only when the flag and the device check
        // are both true.
        if(isPad && VDeviceUtils.isPad()){
            return SearchHistoryDimenIds.torviria_vsearchhistory_pad_tag_layout_start_end_rom16_0;
        }
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_layout_start_end_rom16_0;
    }

    /**
     * 标签之间的左右间距
     */
    public static int getTagMarginStartEnd() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_margin_start_end_rom16_0;
    }

    /**
     * 标签的上边距
     */
    public static int getTagMarginTop() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_margin_top_rom16_0;
    }

    /**
     * 标签高度
     */
    public static int getTagHeight() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_height_rom16_0;
    }

    /**
     * 标签的文字大小
     */
    public static int getTagTextSize() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_text_size_rom16_0;
    }

    /**
     * 标签的文字左边距
     */
    public static int getTagTextStartMargin() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_text_start_margin_rom16_0;
    }

    /**
     * 标签的文字默认边距
     */
    public static int getTagTextDefaultMargin() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_text_default_margin_rom16_0;
    }

    /**
     * 全部删除图标的起始边距
     */
    public static int getTagAllDeleteIconStartMargin() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_alldeleteicon_start_margin_rom16_0;
    }

    /**
     * 字体等级变化时标签的宽度增加量（针对缅甸语特化）
     */
    public static int getFontLevelTagWidthAddBurmese() {
        // The rom15 tag getters from here onward return separate ids for font levels 4 to 7 and
        // for Burmese. Nothing in this class reads the font level or locale, so choosing among
        // them is left to the caller.
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_font_level_width_add_burmese_rom15_0;
    }

    /**
     * 字体等级 5 时标签的宽度增加量
     */
    public static int getFiveFontLevelTagWidthAdd() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_5_font_level_width_add_rom15_0;
    }

    /**
     * 字体等级 6 时标签的宽度增加量
     */
    public static int getSixFontLevelTagWidthAdd() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_6_font_level_width_add_rom15_0;
    }

    /**
     * 字体等级 7 时标签的宽度增加量
     */
    public static int getSevenFontLevelTagWidthAdd() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_7_font_level_width_add_rom15_0;
    }

    /**
     * 字体等级 5 时标签的宽度增加量（针对缅甸语特化）
     */
    public static int getFiveLevelTagWidthBurmese() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_five_level_width_add_burmese_rom15_0;
    }

    /**
     * 字体等级 4 时标签的宽度增加量（针对缅甸语特化）
     */
    public static int getFourLevelTagWidthBurmese() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_four_level_width_add_burmese_rom15_0;
    }

    /**
     * 字体等级 5 时的行高（针对缅甸语特化）
     */
    public static int getFiveLineHeightBurmese() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_5_line_height_burmese_rom15_0;
    }

    /**
     * 字体等级 5 时的标签高度（针对缅甸语特化）
     */
    public static int getFiveTagHeightBurmese() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_5_tag_height_burmese_rom15_0;
    }

    /**
     * 字体等级 4 时的行高（针对缅甸语特化）
     */
    public static int getFourLineHeightBurmese() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_4_line_height_burmese_rom15_0;
    }

    /**
     * 字体等级 4 时的标签高度（针对缅甸语特化）
     */
    public static int getFourTagHeightBurmese() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_4_tag_height_burmese_rom15_0;
    }

    /**
     * 字体等级 5 时的行高
     */
    public static int getFiveLineHeight() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_5_line_height_rom15_0;
    }

    /**
     * 字体等级 5 时的标签高度
     */
    public static int getFiveTagHeight() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_5_tag_height_rom15_0;
    }

    /**
     * 字体等级 6 时的行高
     */
    public static int getSixLineHeight() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_6_line_height_rom15_0;
    }

    /**
     * 字体等级 6 时的标签高度
     */
    public static int getSixTagHeight() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_6_tag_height_rom15_0;
    }

    /**
     * 字体等级 7 时的行高
     */
    public static int getSevenLineHeight() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_7_line_height_rom15_0;
    }

    /**
     * 字体等级 7 时的标签高度
     */
    public static int getSevenTagHeight() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_7_tag_height_rom15_0;
    }

    /**
     * 列表默认行高
     */
    public static int getListDefaultLineHeight() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_list_default_line_height_rom16_0;
    }

    /**
     * 标签的删除 icon 大小
     */
    public static int getTagDeleteIconSize() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_deleteicon_size_rom16_0;
    }

    /**
     * Returns the rom15 close-icon id, which is distinct from the rom16 delete-icon id of
     * getTagDeleteIconSize.
     */
    public static int getTagCloseIconSize() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_close_icon_size_rom15_0;
    }

    /**
     * 标签的展开收起按钮的 Icon 大小
     */
    public static int getTagExpandIconSize() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_expand_icon_size_rom15_0;
    }

    /**
     * 标签的下边距
     */
    public static int getTagMarginBottom() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_tag_margin_bottom_rom16_0;
    }

    /**
     * historySearch 区域的全部删除按钮大小
     */
    public static int getAllDeleteSize() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_alldelete_size_rom16_0;
    }

    /**
     * historySearch 区域的全部删除按钮图标符号的内边距
     */
    public static int getAllDeleteIconSymbolPadding() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_alldelete_icon_symbol_padding_rom15_0;
    }

    /**
     * historySearch 区域的全部删除按钮图标符号的大小
     */
    public static int getAllDeleteIconSymbolSize() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_alldelete_icon_symbol_size_rom15_0;
    }

    /**
     * historySearch 区域的全部删除按钮图标符号的大小（rom 15.0）
     */
    public static int getAllDeleteIconSymbolSizeRom15() {
        // Returns the same id as getAllDeleteIconSymbolSize, so the two methods always agree.
        return SearchHistoryDimenIds.torviria_vsearchhistory_alldelete_icon_symbol_size_rom15_0;
    }

    /**
     * historySearch 区域的全部删除按钮文字大小
     */
    public static int getAllDeleteTextSize() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_alldelete_text_size_rom16_0;
    }

    /**
     * 单行高度
     */
    public static int getOneLineHeight() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_one_line_height_rom16_0;
    }

    /**
     * 单条列表项的高度
     */
    public static int getItemHeight() {
        // Pad id only when both isPad and VDeviceUtils.isPad() are true. Otherwise the phone item
        // height is used.
        if(isPad && VDeviceUtils.isPad()){
            return SearchHistoryDimenIds.torviria_vsearchhistory_pad_item_height_rom16_0;
        }
        return SearchHistoryDimenIds.torviria_vsearchhistory_item_height_rom16_0;
    }

    /**
     * 区域的起始边距
     */
    public static int getMarginStart() {
        if(isPad && VDeviceUtils.isPad()){
            return SearchHistoryDimenIds.torviria_vsearchhistory_pad_margin_start_rom16_0;
        }
        return SearchHistoryDimenIds.torviria_vsearchhistory_margin_start_rom16_0;
    }

    /**
     * 列表项文字大小
     */
    public static int getItemTextSize() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_item_text_size_rom16_0;
    }


    /**
     * 列表项删除按钮的大小
     */
    public static int getItemDeleteIconSize() {
        return SearchHistoryDimenIds.torviria_vsearchhistory_item_deleteicon_size_rom16_0;
    }

    /**
     * 列表中全部删除按钮的位置
     */
    public static int getListAllDeletePos() {
        // Same two-condition pad rule as the other pad-aware getters.
        if(isPad && VDeviceUtils.isPad()){
            return SearchHistoryDimenIds.torviria_vsearchhistory_pad_list_alldelete_pos_rom16_0;
        }
        return SearchHistoryDimenIds.torviria_vsearchhistory_list_alldelete_pos_rom16_0;
    }



    /**
     * Row height of the history (VSearchHistoryView's rowHeight; its default 46dp is the value).
     */
    public static int getTagLineHeight() {
        // Comes from R.dimen directly rather than from SearchHistoryDimenIds.
        return R.dimen.torviria_vsearchhistory_tag_line_height;
    }

    /**
     * Height of one line of tags (the view's tagHeight; its default 40dp is the value).
     */
    public static int getTagItemLineHeight() {
        return R.dimen.torviria_vsearchhistory_tag_item_line_height;
    }

    /**
     * The expand and close-up buttons stand over a tag, so they take the tag's height.
     */
    public static int getTagOriginalHeight() {
        // Delegates to getTagHeight, so changing the tag height id also moves the expand and
        // close-up buttons.
        return getTagHeight();
    }

    /**
     * The expand button's top margin in its row: that of the tag that it stands over.
     */
    public static int getTagExpandTopMargin() {
        // Delegates to getTagMarginTop, so the two margins cannot drift apart.
        return getTagMarginTop();
    }

    /**
     * Start margin of the title (the view's titleMarginStart; its default 24dp is the value).
     */
    public static int getMainPagePos() {
        return R.dimen.torviria_vsearchhistory_main_page_pos;
    }

    /**
     * Returns 0 for any id of 0 or below without touching the Context, so an absent id yields zero
     * size. A positive id goes through Resources.getDimensionPixelSize, which gives a whole pixel
     * count.
     */
    public static int resolveDimensionPixelSize(Context context, int resId) {
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Like resolveDimensionPixelSize, a non-positive id yields 0, which as a color int is fully
     * transparent black. Only positive ids reach Resources.getColor.
     */
    public static int resolveColor(Context context, int resId) {
        return resId > 0 ? context.getResources().getColor(resId) : 0;
    }

    /**
     * 检查rom版本
     * 非海外版本始终支持；海外版本需 rom 版本大于 6.0
     */
    public static boolean isRomVersionSupported(Context context) {
        // Builds that are not overseas always pass. Overseas builds must have a merged ROM version
        // strictly above 6.0.
        if (VReflectionUtils.isOverSeas()) {
            // Because the comparison is strict, a version of exactly 6.0 returns false, while 6.5
            // returns true.
            return VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(context) > 6.0f;
        } else {
            return true;
        }
    }
}
