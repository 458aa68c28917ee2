/*
 * Four fixed int constants, one for each pairing of black or white with selected or unselected,
 * read only by name.
 */
package app.pageindicator;

public final class PageIndicatorDrawableRes {
    public static final int torviria_vpageindicator_black_indicator_selected = 2131166966;
    public static final int torviria_vpageindicator_black_indicator_unselected = 2131166967;
    public static final int torviria_vpageindicator_white_indicator_selected = 2131166968;
    public static final int torviria_vpageindicator_white_indicator_unselected = 2131166969;
}
