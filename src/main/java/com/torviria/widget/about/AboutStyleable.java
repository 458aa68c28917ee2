/*
 * Pairs an int array of attribute IDs with named indexes into that array, for the about view's
 * styled attributes. The indexes run from 0 to 16, one per element, in the alphabetical order of
 * the attribute names. A styled-attribute lookup given this array returns its values in the same
 * order, so index N reads the attribute at array position N.
 */
package com.torviria.widget.about;

/**<p>此类中的公开属性为<b>styleable属性ID</b>。</p>*/
public final class AboutStyleable {
    /**
     * The seventeen IDs are in ascending order. For example, VAboutView_copyRightMarginBottom is
     * 10, which selects 2130903394, the eleventh element.
     */
    public static final int[] VAboutView = new int[]{2130903104, 2130903105, 2130903106, 2130903129, 2130903130, 2130903131, 2130903132,
            2130903133, 2130903134, 2130903135, 2130903394, 2130903395, 2130903396, 2130903743, 2130903788,
            2130904261, 2130904323};
    public static final int VAboutView_agreementMarginBottom = 0;
    public static final int VAboutView_agreementMarginTop = 1;
    public static final int VAboutView_agreementTextSize = 2;
    public static final int VAboutView_appIconMarginTop = 3;
    public static final int VAboutView_appIconWidthHeight = 4;
    public static final int VAboutView_appNameMarginTop = 5;
    public static final int VAboutView_appNameTextSize = 6;
    public static final int VAboutView_appVersionMarginTop = 7;
    public static final int VAboutView_appVersionTextColor = 8;
    public static final int VAboutView_appVersionTextSize = 9;
    public static final int VAboutView_copyRightMarginBottom = 10;
    public static final int VAboutView_copyRightTextColor = 11;
    public static final int VAboutView_copyRightTextViewLineExtra = 12;
    public static final int VAboutView_icpTextViewDrawable = 13;
    public static final int VAboutView_isInModalDialog = 14;
    public static final int VAboutView_preferenceListMarginTop = 15;
    public static final int VAboutView_rootViewMarginStartEnd = 16;
}
