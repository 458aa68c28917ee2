/*
 * Pairs int arrays with index constants that name positions inside them, where each
 * VBaseProgressIndicator_, VLoadingMoveBoolButton_ or VProgressBar_SvgColor_ index selects one
 * element of the array with that prefix. The arrays are built when the class initializes, while
 * the indexes are inlined into callers. Reordering an array without renumbering its indexes
 * therefore makes those callers read the wrong element.
 */
package ui.progress.res;

public final class StyleableRes {
    /**
     * Indexes 0 through 14 cover all 15 elements of VBaseProgressIndicator in order; for example,
     * 0 selects its first entry, 16843065.
     */
    public static final int VBaseProgressIndicator_android_indeterminate = 0;

    public static final int VBaseProgressIndicator_isAdapterFontSize = 1;

    public static final int VBaseProgressIndicator_vhideAnimationBehavior = 2;

    public static final int VBaseProgressIndicator_vindicatorColor = 3;

    public static final int VBaseProgressIndicator_vindicatorDirectionCircular = 4;

    public static final int VBaseProgressIndicator_vindicatorDirectionLinear = 5;

    public static final int VBaseProgressIndicator_vindicatorInset = 6;

    public static final int VBaseProgressIndicator_vindicatorSize = 7;

    public static final int VBaseProgressIndicator_vindicatorType = 8;

    public static final int VBaseProgressIndicator_vminHideDelay = 9;

    public static final int VBaseProgressIndicator_vshowAnimationBehavior = 10;

    public static final int VBaseProgressIndicator_vshowDelay = 11;

    public static final int VBaseProgressIndicator_vtrackColor = 12;

    public static final int VBaseProgressIndicator_vtrackCornerRadius = 13;

    /**
     * As the highest index, 14 picks the array's last element, 2130905292, so an element appended
     * to the array would need index 15.
     */
    public static final int VBaseProgressIndicator_vtrackThickness = 14;

    /**
     * Numbering restarts at 0 for each array; this index points at the single element of
     * VLoadingMoveBoolButton.
     */
    public static final int VLoadingMoveBoolButton_vTouchIntercept = 0;

    /**
     * Circle takes slot 0 (2130903059) of VProgressBar_SvgColor, and Point takes slot 1
     * (2130903060).
     */
    public static final int VProgressBar_SvgColor_VProgressBar_Circle = 0;

    public static final int VProgressBar_SvgColor_VProgressBar_Point = 1;

    /**
     * Elements ascend in value, and their order must match the index constants above, which hold
     * positions, not values.
     */
    public static final int[] VBaseProgressIndicator = new int[]{16843065, 2130903780, 2130904991, 2130905009, 2130905010, 2130905011,
            2130905012, 2130905013, 2130905014, 2130905147, 2130905159, 2130905162, 2130905290, 2130905291,
            2130905292};

    public static final int[] VLoadingMoveBoolButton = new int[]{2130904869};

    public static final int[] VProgressBar_SvgColor = new int[]{2130903059, 2130903060};
}
