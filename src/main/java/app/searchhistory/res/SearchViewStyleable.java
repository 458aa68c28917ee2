package app.searchhistory.res;

/**
 * Each *_X index constant is a position in the array of the same name. VSearchHistoryView has 9
 * entries (0 to 8) and VSearchRecommendView has 3 (0 to 2). The attribute ids are listed in
 * ascending order. Reordering an array without updating its indices makes attribute lookups read
 * the wrong slot.
 */
public final class SearchViewStyleable {
    // aapt resource value: { 0x7f0302e6, 0x7f0302ea, 0x7f0302f7, 0x7f0302f8, 0x7f03060f, 0x7f030610, 0x7f030666, 0x7f0306a3, 0x7f0306cb }
    public static final int[] VSearchHistoryView = { 0x7f0302e6, 0x7f0302ea, 0x7f0302f7, 0x7f0302f8, 0x7f03060f, 0x7f030610,
            0x7f030666, 0x7f0306a3, 0x7f0306cb };

    // aapt resource value: 0
    public static final int VSearchHistoryView_isAutoSkin = 0;

    // aapt resource value: 1
    public static final int VSearchHistoryView_isExpand = 1;

    // aapt resource value: 2
    public static final int VSearchHistoryView_isShowTag = 2;

    // aapt resource value: 3
    public static final int VSearchHistoryView_isSupportRtl = 3;

    // aapt resource value: 4
    public static final int VSearchHistoryView_tagMaxLine = 4;

    // aapt resource value: 5
    public static final int VSearchHistoryView_tagMaxWidth = 5;

    // aapt resource value: 6
    public static final int VSearchHistoryView_titleString = 6;

    // aapt resource value: 7
    public static final int VSearchHistoryView_vDeleteAllTitleString = 7;

    // aapt resource value: 8
    public static final int VSearchHistoryView_vIsSymbolIcon = 8;

    // aapt resource value: { 0x7f0302f6, 0x7f0304e8, 0x7f03065a }
    public static final int[] VSearchRecommendView = { 0x7f0302f6, 0x7f0304e8, 0x7f03065a };

    // aapt resource value: 0
    public static final int VSearchRecommendView_isShowRightButton = 0;

    // aapt resource value: 1
    public static final int VSearchRecommendView_recommendListType = 1;

    // aapt resource value: 2
    public static final int VSearchRecommendView_title = 2;
}
