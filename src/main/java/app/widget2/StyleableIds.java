/*
 * Pairs the attribute id arrays of four styleables with named positions into them, so code reading
 * a TypedArray obtained with one array can fetch each attribute by name. An index constant's
 * prefix names its array, and an index has meaning only with that array: 0 is allowStacking for
 * ButtonBarLayout but android_layout for VDialog. Each array lists its ids in ascending order, and
 * the indices follow that order, not the order of declaration.
 */
package app.widget2;

public final class StyleableIds {

    /**
     * ButtonBarLayout has a single entry, so 0 is its only valid index.
     */
    public static final int ButtonBarLayout_allowStacking = 0;

    /**
     * Both padding attributes are read from the two-entry RecycleListView array, bottom at 0 and
     * top at 1, matching the order of their ids there.
     */
    public static final int RecycleListView_paddingBottomNoButtons = 0;
    public static final int RecycleListView_paddingTopNoTitle = 1;

    /**
     * Index 0 is the smaller id in VCustomTextView, the android-prefixed text color, and index 1
     * is customStyle.
     */
    public static final int VCustomTextView_android_textColor = 0;
    public static final int VCustomTextView_customStyle = 1;

    /**
     * VDialog indices run from 0 to 125 with no gaps, one for each of the 126 entries in the
     * VDialog array, so every index here has a matching entry.
     */
    public static final int VDialog_VDialogButton1Style = 1;
    public static final int VDialog_VDialogButton2Style = 2;
    public static final int VDialog_VDialogButton3Style = 3;
    public static final int VDialog_alertDialogStyle = 4;
    public static final int VDialog_alertDialogTheme = 5;
    /**
     * This is declared after index 5 but numbered 0, because its id is the smallest in VDialog and
     * sits first in the array; positions come from the sorted array, not from the order of these
     * lines.
     */
    public static final int VDialog_android_layout = 0;
    public static final int VDialog_bottomBackground = 6;
    public static final int VDialog_buttonIconDimen = 7;
    public static final int VDialog_centerBackground = 8;
    public static final int VDialog_dialogBackground = 9;
    /**
     * For example, dialogBottomBoundsHeight is 10, so on a TypedArray obtained with VDialog it
     * reads the attribute whose id is the eleventh element of that array.
     */
    public static final int VDialog_dialogBottomBoundsHeight = 10;
    public static final int VDialog_dialogBottomMargin = 11;
    public static final int VDialog_dialogButtonDividerColor = 12;
    public static final int VDialog_dialogButtonDividerWidth = 13;
    public static final int VDialog_dialogButtonPanelBottomMargin = 14;
    public static final int VDialog_dialogButtonPanelButtonEndMargin = 15;
    public static final int VDialog_dialogButtonPanelButtonMarkStartMargin = 16;
    public static final int VDialog_dialogButtonPanelButtonStartMargin = 17;
    public static final int VDialog_dialogButtonPanelDivider = 18;
    public static final int VDialog_dialogButtonPanelEndMargin = 19;
    public static final int VDialog_dialogButtonPanelStartMargin = 20;
    public static final int VDialog_dialogButtonPanelTopMargin = 21;
    public static final int VDialog_dialogButtonPanelTopStub = 22;
    /**
     * Checkbox paddings (23 to 25) and content paddings (26 to 33) each have their own index; a
     * value that is not set falls back to the default passed by the reading call.
     */
    public static final int VDialog_dialogCheckboxBottomPadding = 23;
    public static final int VDialog_dialogCheckboxStartPadding = 24;
    public static final int VDialog_dialogCheckboxTopPadding = 25;
    /**
     * dialogContentBottomPadding and its NoButton variant sit at 26 and 27, next to each other, as
     * their ids do in VDialog.
     */
    public static final int VDialog_dialogContentBottomPadding = 26;
    public static final int VDialog_dialogContentBottomPaddingNoButton = 27;
    public static final int VDialog_dialogContentEndMargin = 28;
    public static final int VDialog_dialogContentEndPadding = 29;
    public static final int VDialog_dialogContentStartMargin = 30;
    public static final int VDialog_dialogContentStartPadding = 31;
    public static final int VDialog_dialogContentTopPadding = 32;
    public static final int VDialog_dialogContentTopPaddingNoTitle = 33;
    public static final int VDialog_dialogDescriptionStyle = 34;
    public static final int VDialog_dialogDescriptionTextColor = 35;
    public static final int VDialog_dialogDividerColor = 36;
    public static final int VDialog_dialogDividerHeight = 37;
    public static final int VDialog_dialogElevation = 38;
    public static final int VDialog_dialogEndMargin = 39;
    public static final int VDialog_dialogIconStyle = 40;
    /**
     * The dialogListItem run spans 41 to 54. Adding or removing an attribute anywhere here means
     * renumbering every later index and editing the array in step.
     */
    public static final int VDialog_dialogListItemBottomPadding = 41;
    public static final int VDialog_dialogListItemDividerBackground = 42;
    public static final int VDialog_dialogListItemEndPadding = 43;
    public static final int VDialog_dialogListItemIconContainerPadding = 44;
    public static final int VDialog_dialogListItemIconContainerSize = 45;
    public static final int VDialog_dialogListItemIconSize = 46;
    public static final int VDialog_dialogListItemMultiChoiceMinHeight = 47;
    public static final int VDialog_dialogListItemMultiMinHeight = 48;
    public static final int VDialog_dialogListItemMultiRadioPadding = 49;
    public static final int VDialog_dialogListItemSingleChoiceMinHeight = 50;
    public static final int VDialog_dialogListItemSingleIconMinHeight = 51;
    public static final int VDialog_dialogListItemSingleMinHeight = 52;
    public static final int VDialog_dialogListItemStartPadding = 53;
    public static final int VDialog_dialogListItemTopPadding = 54;
    public static final int VDialog_dialogListMainItem = 55;
    public static final int VDialog_dialogListMainItemTextColor = 56;
    public static final int VDialog_dialogListSubItem = 57;
    public static final int VDialog_dialogListSubItemTextColor = 58;
    public static final int VDialog_dialogLoadingBottomPaddingNoButton = 59;
    public static final int VDialog_dialogLoadingTopPaddingNoTitle = 60;
    public static final int VDialog_dialogMessageBottomPaddingNoTitle = 61;
    public static final int VDialog_dialogMessageCheckboxStyle = 62;
    public static final int VDialog_dialogMessageCheckboxTextColor = 63;
    /**
     * dialogMessageCheckboxTextColor at 63 and its Rom15-suffixed counterpart at 64 are separate
     * entries, and each is read on its own.
     */
    public static final int VDialog_dialogMessageCheckboxTextColorRom15 = 64;
    public static final int VDialog_dialogMessageDescriptionStyle = 65;
    public static final int VDialog_dialogMessageDescriptionTextColor = 66;
    public static final int VDialog_dialogMessageIconSize = 67;
    public static final int VDialog_dialogMessageIconTextColor = 68;
    public static final int VDialog_dialogMessageIconTextStyle = 69;
    public static final int VDialog_dialogMessageLoadingPaddingBottom = 70;
    public static final int VDialog_dialogMessageLoadingPaddingTop = 71;
    public static final int VDialog_dialogMessageLoadingTextColor = 72;
    public static final int VDialog_dialogMessageLoadingTextStyle = 73;
    public static final int VDialog_dialogMessagePaddingTop = 74;
    public static final int VDialog_dialogMessageProgressBarHeight = 75;
    public static final int VDialog_dialogMessageProgressBottomMargin = 76;
    public static final int VDialog_dialogMessageProgressMainTextStyle = 77;
    public static final int VDialog_dialogMessageProgressNumStyle = 78;
    public static final int VDialog_dialogMessageProgressNumTextColor = 79;
    public static final int VDialog_dialogMessageProgressPercentStyle = 80;
    public static final int VDialog_dialogMessageProgressPercentTextColor = 81;
    public static final int VDialog_dialogMessageProgressStyle = 82;
    public static final int VDialog_dialogMessageProgressTopMargin = 83;
    public static final int VDialog_dialogMessageStyle = 84;
    public static final int VDialog_dialogMessageTextColor = 85;
    /**
     * This is the last message-specific padding; the dialogMessage run covers 62 through 90.
     */
    public static final int VDialog_dialogMessageTopPaddingNoTitle = 86;
    public static final int VDialog_dialogMessageTransportStyle = 87;
    public static final int VDialog_dialogMessageTransportTextColor = 88;
    public static final int VDialog_dialogMessageVigourStyle = 89;
    public static final int VDialog_dialogMessageVigourTopPaddingNoTitle = 90;
    public static final int VDialog_dialogScrollableBottomPadding = 91;
    public static final int VDialog_dialogScrollableTopPadding = 92;
    public static final int VDialog_dialogStartMargin = 93;
    public static final int VDialog_dialogTitleBottomMargin = 94;
    public static final int VDialog_dialogTitleBottomMarginNoContent = 95;
    public static final int VDialog_dialogTitleBottomMarginNoContentWithIcon = 96;
    public static final int VDialog_dialogTitleEndMargin = 97;
    public static final int VDialog_dialogTitleMinHeight = 98;
    public static final int VDialog_dialogTitleStartMargin = 99;
    public static final int VDialog_dialogTitleStyle = 100;
    public static final int VDialog_dialogTitleTextColor = 101;
    public static final int VDialog_dialogTitleTopMargin = 102;
    public static final int VDialog_dialogTopBoundsHeight = 103;
    public static final int VDialog_dialogTopMargin = 104;
    public static final int VDialog_dialogVigourItemDividerHeight = 105;
    /**
     * For example, getDimensionPixelSize(VDialog_dialogWidth, fallback) on a VDialog TypedArray
     * reads position 106 and returns the fallback when the attribute is not set.
     */
    public static final int VDialog_dialogWidth = 106;
    /**
     * From 107 on come layout references and flags; their ids jump ahead of the preceding run in
     * VDialog, so they take the last positions.
     */
    public static final int VDialog_frameworkDialogTitleLayout = 107;
    public static final int VDialog_listItemLayout = 108;
    public static final int VDialog_listLayout = 109;
    public static final int VDialog_multiChoiceItemLayout = 110;
    public static final int VDialog_multiListItemLayout = 111;
    public static final int VDialog_multiTypeListItemLayout = 112;
    public static final int VDialog_showTitle = 113;
    public static final int VDialog_singleChoiceItemLayout = 114;
    public static final int VDialog_titleBackground = 115;
    /**
     * The vigour layouts fill indices 116 to 125, matching the final ten ascending ids of the
     * array.
     */
    public static final int VDialog_vigourCheckBoxMessageLayout = 116;
    public static final int VDialog_vigourContentLayout = 117;
    public static final int VDialog_vigourDescriptionMessageLayout = 118;
    public static final int VDialog_vigourIconMessageLayout = 119;
    public static final int VDialog_vigourLoadingLayout = 120;
    public static final int VDialog_vigourMessageLayout1 = 121;
    public static final int VDialog_vigourMessageLayout2 = 122;
    public static final int VDialog_vigourMessageLayout3 = 123;
    public static final int VDialog_vigourProgressLayout = 124;
    public static final int VDialog_vigourTransportMessageLayout = 125;
    /**
     * These are raw resource ids. Each array must stay in ascending order for
     * obtainStyledAttributes, and its positions must keep matching the index constants above.
     */
    public static final int[] ButtonBarLayout = {2130903114};
    /**
     * Two entries, for RecycleListView indices 0 and 1.
     */
    public static final int[] RecycleListView = {2130904210, 2130904216};
    /**
     * The smaller id comes first, so the android text color takes index 0.
     */
    public static final int[] VCustomTextView = {16842904, 2130903431};
    /**
     * 126 ids, with the smallest at index 0 for android_layout and the rest ascending through
     * index 125; inserting an id anywhere shifts every VDialog index after it.
     */
    public static final int[] VDialog = {16842994, 2130903056, 2130903057, 2130903058, 2130903109, 2130903110, 2130903201, 2130903226, 2130903251, 2130903448, 2130903449, 2130903450, 2130903451, 2130903452, 2130903453, 2130903454, 2130903455, 2130903456, 2130903457, 2130903458, 2130903459, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903474, 2130903475, 2130903476, 2130903477, 2130903478, 2130903479, 2130903481, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496, 2130903497, 2130903498, 2130903499, 2130903500, 2130903501, 2130903502, 2130903504, 2130903505, 2130903506, 2130903507, 2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532, 2130903533, 2130903536, 2130903537, 2130903538, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903694, 2130903942, 2130903943, 2130904151, 2130904152, 2130904153, 2130904418, 2130904421, 2130904667, 2130904999, 2130905000, 2130905001, 2130905002, 2130905003, 2130905004, 2130905005, 2130905006, 2130905007, 2130905008};
}
