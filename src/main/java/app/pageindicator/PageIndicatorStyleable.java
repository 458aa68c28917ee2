/*
 * Pairs two int arrays with index constants that give positions in them. VPageIndicator has 23
 * entries, matched by indices 0 to 22. VPageIndicatorNumber has six entries, matched by 0 to 5.
 * Both arrays keep their values in ascending order, and a value found in both arrays keeps its
 * name, so followRtl sits at 3 in one array and at 1 in the other.
 */
package app.pageindicator;

public final class PageIndicatorStyleable {
    /**
     * These are positions in VPageIndicatorNumber. A VPageIndicator index such as indicatorCount
     * (6) would fall outside its six entries.
     */
    public static final int VPageIndicatorNumber_android_textColor = 0;
    public static final int VPageIndicatorNumber_followRtl = 1;
    public static final int VPageIndicatorNumber_indicatorCount = 2;
    public static final int VPageIndicatorNumber_indicatorSelect = 3;
    public static final int VPageIndicatorNumber_indicatorViewPager = 4;
    public static final int VPageIndicatorNumber_indicatorViewPager2 = 5;
    /**
     * Each index constant below points at one slot of this array. For example, index 6
     * (indicatorCount) holds 2130903756, which VPageIndicatorNumber holds at its index 2.
     */
    public static final int[] VPageIndicator = {2130903425, 2130903429, 2130903433, 2130903673, 2130903753, 2130903754, 2130903756, 2130903759, 2130903760, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903771, 2130903772, 2130903773, 2130903774, 2130904644, 2130904645};
    public static final int VPageIndicator_customLongClickBgColor = 0;
    public static final int VPageIndicator_customSelectedColor = 1;
    public static final int VPageIndicator_customUnselectedColor = 2;
    public static final int VPageIndicator_followRtl = 3;
    public static final int VPageIndicator_indicatorAnimationDuration = 4;
    public static final int VPageIndicator_indicatorAnimationType = 5;
    public static final int VPageIndicator_indicatorCount = 6;
    public static final int VPageIndicator_indicatorHotPaddingStartEnd = 7;
    public static final int VPageIndicator_indicatorHotPaddingTopBottom = 8;
    public static final int VPageIndicator_indicatorLongClickCorner = 9;
    public static final int VPageIndicator_indicatorOrientation = 10;
    public static final int VPageIndicator_indicatorPaddingStartEnd = 11;
    public static final int VPageIndicator_indicatorPaddingTopBottom = 12;
    public static final int VPageIndicator_indicatorRadius = 13;
    public static final int VPageIndicator_indicatorScaleFactor = 14;
    public static final int VPageIndicator_indicatorSelect = 15;
    public static final int VPageIndicator_indicatorSelectedColorType = 16;
    public static final int VPageIndicator_indicatorSpacing = 17;
    public static final int VPageIndicator_indicatorStrokeWidth = 18;
    public static final int VPageIndicator_indicatorViewPager = 19;
    public static final int VPageIndicator_indicatorViewPager2 = 20;
    public static final int VPageIndicator_themeSelectedIcon = 21;
    public static final int VPageIndicator_themeUnselectedIcon = 22;
    /**
     * The first entry is the platform's android.R.attr.textColor, which is smaller than every
     * other value here, so the ascending order still holds with it placed first.
     */
    public static final int[] VPageIndicatorNumber = {android.R.attr.textColor, 2130903673, 2130903756, 2130903768, 2130903773, 2130903774};
}
