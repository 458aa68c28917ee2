/*
 * Fixed int constants, read only by name, for indicator corner, height, paddings, radius, spacing,
 * stroke width and text size.
 */
package app.pageindicator;

/**
 * These are static final int fields with constant values, so any class that reads them has the
 * value built in at compile time. A changed value needs those classes rebuilt too.
 */
public final class IndicatorDimenRes {
    public static final int torviria_indicator_corner_rom14_0 = 2131101842;
    public static final int torviria_indicator_height_rom13_0 = 2131101843;
    public static final int torviria_indicator_hot_padding_start_end = 2131101844;
    public static final int torviria_indicator_hot_padding_top_bottom = 2131101845;
    public static final int torviria_indicator_padding_start_end_rom14_0 = 2131101846;
    public static final int torviria_indicator_padding_top_bottom_rom14_0 = 2131101847;
    public static final int torviria_indicator_radius_rom13_0 = 2131101848;
    public static final int torviria_indicator_spacing_rom13_0 = 2131101849;
    public static final int torviria_indicator_stroke_width_rom13_0 = 2131101850;
    public static final int torviria_indicator_text_size = 2131101851;
}
