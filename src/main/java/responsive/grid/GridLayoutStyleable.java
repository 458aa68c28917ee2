/*
 * Holds the attribute id table and index constants for reading the grid container's styled
 * attributes, in the usual Android styleable layout. Each GridLayout_ constant is a position in
 * the GridLayout array, and a TypedArray obtained with that array is read by those positions.
 */
package responsive.grid;

public final class GridLayoutStyleable {
    /**
     * Entries are in ascending order, as Android's attribute lookup expects. Adding or moving one
     * shifts every later position, and the index constants must then be renumbered to match.
     */
    public static final int[] GridLayout = new int[]{
            2130904737,
            2130904747,
            2130904751,
            2130904752,
            2130904753,
            2130904754,
            2130904755,
            2130904756,
            2130904757,
            2130904759,
            2130904765,
            2130904768,
            2130904770,
            2130904772,
            2130904778,
            2130904788,
            2130904802,
            2130904803,
            2130904804,
            2130904858,
            2130904870,
            2130904871
    };
    /**
     * Indices run from 0 to 21 without gaps, one for each of the 22 array entries.
     */
    public static final int GridLayout_vCustomDefaultIndent = 0;
    public static final int GridLayout_vFoldPageMargin = 1;
    public static final int GridLayout_vGridAdapter = 2;
    public static final int GridLayout_vGridColumn = 3;
    public static final int GridLayout_vGridGutter = 4;
    public static final int GridLayout_vGridIndentOffset = 5;
    public static final int GridLayout_vGridMargin = 6;
    public static final int GridLayout_vGridReference = 7;
    public static final int GridLayout_vIndentType = 8;
    public static final int GridLayout_vIntentStyle = 9;
    public static final int GridLayout_vIsCardStyle = 10;
    public static final int GridLayout_vIsFormattingEnabled = 11;
    public static final int GridLayout_vIsGridIndent = 12;
    public static final int GridLayout_vIsLeftSplitScreen = 13;
    public static final int GridLayout_vIsSplitScreen = 14;
    public static final int GridLayout_vLargeOp = 15;
    public static final int GridLayout_vMaxOp = 16;
    public static final int GridLayout_vMediumOp = 17;
    public static final int GridLayout_vMinOp = 18;
    public static final int GridLayout_vSmallOp = 19;
    public static final int GridLayout_vUseDisplayCutout = 20;
    public static final int GridLayout_vUseFullColumn = 21;
}
