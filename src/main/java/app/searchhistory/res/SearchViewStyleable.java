package app.searchhistory.res;

/**
 * Each *_X index constant is a position in the array of the same name. VSearchHistoryView has 9
 * entries (0 to 8) and VSearchRecommendView has 3 (0 to 2). The attribute ids are listed in
 * ascending order. Reordering an array without updating its indices makes attribute lookups read
 * the wrong slot.
 */
public final class SearchViewStyleable {
    // The app's own styleable (values/attrs_search.xml): aapt v1 can't keep the attr numbers 0x7f03....
    public static final int[] VSearchHistoryView = com.vivo.minigamecenter.R.styleable.VSearchHistoryView;

    // aapt resource value: 0
    public static final int VSearchHistoryView_isAutoSkin = com.vivo.minigamecenter.R.styleable.VSearchHistoryView_isAutoSkin;

    // aapt resource value: 1
    public static final int VSearchHistoryView_isExpand = com.vivo.minigamecenter.R.styleable.VSearchHistoryView_isExpand;

    // aapt resource value: 2
    public static final int VSearchHistoryView_isShowTag = com.vivo.minigamecenter.R.styleable.VSearchHistoryView_isShowTag;

    // aapt resource value: 3
    public static final int VSearchHistoryView_isSupportRtl = com.vivo.minigamecenter.R.styleable.VSearchHistoryView_isSupportRtl;

    // aapt resource value: 4
    public static final int VSearchHistoryView_tagMaxLine = com.vivo.minigamecenter.R.styleable.VSearchHistoryView_tagMaxLine;

    // aapt resource value: 5
    public static final int VSearchHistoryView_tagMaxWidth = com.vivo.minigamecenter.R.styleable.VSearchHistoryView_tagMaxWidth;

    // aapt resource value: 6
    public static final int VSearchHistoryView_titleString = com.vivo.minigamecenter.R.styleable.VSearchHistoryView_titleString;

    // aapt resource value: 7
    public static final int VSearchHistoryView_vDeleteAllTitleString = com.vivo.minigamecenter.R.styleable.VSearchHistoryView_vDeleteAllTitleString;

    // aapt resource value: 8
    public static final int VSearchHistoryView_vIsSymbolIcon = com.vivo.minigamecenter.R.styleable.VSearchHistoryView_vIsSymbolIcon;

    // aapt resource value: { 0x7f0302f6, 0x7f0304e8, 0x7f03065a }
    public static final int[] VSearchRecommendView = { 0x7f0302f6, 0x7f0304e8, 0x7f03065a };

    // aapt resource value: 0
    public static final int VSearchRecommendView_isShowRightButton = 0;

    // aapt resource value: 1
    public static final int VSearchRecommendView_recommendListType = 1;

    // aapt resource value: 2
    public static final int VSearchRecommendView_title = 2;
}
