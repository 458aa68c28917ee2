/*
 * Declares style id constants whose names nest by underscore-joined prefixes, such as Vigour,
 * Vigour_Widget and Vigour_Widget_VProgressBar. Each is still an independent int, and the shared
 * prefix links nothing in code.
 */
package ui.progress.res;

public final class StyleRes {
    /**
     * The unsuffixed circle style is followed by _L, _M and _S variants at the consecutive values
     * 2131689735 to 2131689737.
     */
    public static final int TorviRia_DeterminateCircleProgressbar = 2131689734;

    public static final int TorviRia_DeterminateCircleProgressbar_L = 2131689735;

    public static final int TorviRia_DeterminateCircleProgressbar_M = 2131689736;

    public static final int TorviRia_DeterminateCircleProgressbar_S = 2131689737;

    public static final int TorviRia_VProgressBar_CircularProgressIndicator = 2131689738;

    public static final int TorviRia_VProgressBar_Horizontal_Rom13_5 = 2131689739;

    public static final int TorviRia_VProgressBar_LinearProgressIndicator = 2131689740;

    public static final int Vigour = 2131690248;

    public static final int Vigour_Widget = 2131690314;

    public static final int Vigour_Widget_VProgressBar = 2131690315;
}
