/*
 * Fixed int constants, read only by name: selected and unselected colors, each in a black and a
 * white form, plus a background color and a text color. Nothing here computes or checks them.
 */
package app.pageindicator;

public final class IndicatorColorRes {
    public static final int torviria_indicatorSelectedColor_black_rom13_0 = 2131035124;
    public static final int torviria_indicatorSelectedColor_white_rom13_0 = 2131035125;
    public static final int torviria_indicatorUnselectedColor_black_rom13_0 = 2131035126;
    public static final int torviria_indicatorUnselectedColor_white_rom13_0 = 2131035127;
    public static final int torviria_vpageindicator_BackgroundColor_rom14_0 = 2131035394;
    public static final int torviria_vpageindicator_text_color = 2131035395;
}
