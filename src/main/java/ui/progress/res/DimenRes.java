/*
 * Declares int constants that callers look up by name, one per named dimension; the class holds no
 * state or logic. Every field is static final with a literal initializer, so the compiler copies
 * each value into the code that reads it, and a changed number only reaches those callers once
 * they are recompiled. Values rise in declaration order and no two are equal.
 */
package ui.progress.res;

/**
 * Final, so no subclass can add or shadow constants; it keeps the default public constructor,
 * though an instance carries nothing beyond what the static fields already give.
 */
public final class DimenRes {
    public static final int globaltheme_moveboolbutton_bottompadding = 2131100066;

    public static final int globaltheme_moveboolbutton_toppadding = 2131100067;

    public static final int moveboolbutton_bg_off_width = 2131100968;

    /**
     * Each vos7_0 variant here sits one above its unsuffixed base, but code must still pick a
     * variant by its name, since adding one to a base value only works where no gap falls between
     * them.
     */
    public static final int moveboolbutton_bg_off_width_vos7_0 = 2131100969;

    public static final int moveboolbutton_bg_on_height = 2131100970;

    public static final int moveboolbutton_bg_on_height_vos7_0 = 2131100971;

    /**
     * Gaps do occur: the value before this one is 2131100971, so 2131100972 is skipped, and
     * 2131100974 is skipped again before thumb_maxR.
     */
    public static final int moveboolbutton_radius_endX = 2131100973;

    /**
     * Thumb radii come as a max/min pair, followed by an off/on feedback pair; each is an
     * independent id, and nothing in this class relates the sizes they name.
     */
    public static final int moveboolbutton_thumb_maxR = 2131100975;

    public static final int moveboolbutton_thumb_minR = 2131100976;

    public static final int moveboolbutton_thumb_off_feedback_radius = 2131100977;

    public static final int moveboolbutton_thumb_on_feedback_radius = 2131100978;

    /**
     * The torviria_progress block jumps well above the moveboolbutton group to 2131101878, and its
     * four entries then run consecutively to 2131101881.
     */
    public static final int torviria_progress_mtrl_progress_indicator_inset = 2131101878;

    public static final int torviria_progress_mtrl_progress_size = 2131101879;

    public static final int torviria_progress_mtrl_progress_track_thickness = 2131101880;

    public static final int torviria_progress_mtrl_progress_track_trackcorner_radius = 2131101881;

    /**
     * From here to vos5moveboolbutton_height_vos5_0, the names form families that differ only in a
     * trailing suffix (rom15_0, vos6_0 and vos7_0, plus rom16_0 for the diffuse light entries).
     * Each suffix variant is its own constant, and nothing here maps one onto another, so callers
     * choose among them explicitly.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_bg_height_rom15_0 = 2131102019;

    public static final int torviria_vcomponents_vmoveboolbutton_bg_height_vos6_0 = 2131102020;

    public static final int torviria_vcomponents_vmoveboolbutton_bg_height_vos7_0 = 2131102021;

    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_height_rom15_0 = 2131102022;

    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_height_vos6_0 = 2131102023;

    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_height_vos7_0 = 2131102024;

    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_rom15_0 = 2131102025;

    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos6_0 = 2131102026;

    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos7_0 = 2131102027;

    public static final int torviria_vcomponents_vmoveboolbutton_bg_width_rom15_0 = 2131102028;

    public static final int torviria_vcomponents_vmoveboolbutton_bg_width_vos6_0 = 2131102029;

    public static final int torviria_vcomponents_vmoveboolbutton_bg_width_vos7_0 = 2131102030;

    public static final int torviria_vcomponents_vmoveboolbutton_diffuse_light_blur_radius_rom16_0 = 2131102031;

    public static final int torviria_vcomponents_vmoveboolbutton_diffuse_light_blur_radius_vos7_0 = 2131102032;

    public static final int torviria_vcomponents_vmoveboolbutton_diffuse_light_offset_xy_rom16_0 = 2131102033;

    public static final int torviria_vcomponents_vmoveboolbutton_diffuse_light_offset_xy_vos7_0 = 2131102034;

    public static final int torviria_vcomponents_vmoveboolbutton_padding_left_rom15_0 = 2131102035;

    /**
     * The _hot_zoon variant follows its plain rom15_0 counterpart by one, and padding_top repeats
     * the same pairing at 2131102040 and 2131102041.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_padding_left_rom15_0_hot_zoon = 2131102036;

    public static final int torviria_vcomponents_vmoveboolbutton_padding_left_vos6_0 = 2131102037;

    public static final int torviria_vcomponents_vmoveboolbutton_padding_left_vos7_0 = 2131102038;

    /**
     * Only the vos7_0 family has a padding_right entry; the other suffixes stop at left and top.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_padding_right_vos7_0 = 2131102039;

    public static final int torviria_vcomponents_vmoveboolbutton_padding_top_rom15_0 = 2131102040;

    public static final int torviria_vcomponents_vmoveboolbutton_padding_top_rom15_0_hot_zoon = 2131102041;

    public static final int torviria_vcomponents_vmoveboolbutton_padding_top_vos6_0 = 2131102042;

    public static final int torviria_vcomponents_vmoveboolbutton_padding_top_vos7_0 = 2131102043;

    public static final int torviria_vcomponents_vmoveboolbutton_ring_line_width_rom15_0 = 2131102044;

    public static final int torviria_vcomponents_vmoveboolbutton_ring_line_width_vos6_0 = 2131102045;

    public static final int torviria_vcomponents_vmoveboolbutton_ring_line_width_vos7_0 = 2131102046;

    public static final int torviria_vcomponents_vmoveboolbutton_ring_off_r_rom15_0 = 2131102047;

    public static final int torviria_vcomponents_vmoveboolbutton_ring_off_r_vos6_0 = 2131102048;

    public static final int torviria_vcomponents_vmoveboolbutton_ring_off_r_vos7_0 = 2131102049;

    public static final int torviria_vcomponents_vmoveboolbutton_ring_on_r_rom15_0 = 2131102050;

    public static final int torviria_vcomponents_vmoveboolbutton_ring_on_r_vos6_0 = 2131102051;

    public static final int torviria_vcomponents_vmoveboolbutton_ring_on_r_vos7_0 = 2131102052;

    /**
     * These three entries use their own vos5moveboolbutton stem and a single vos5_0 suffix, with
     * no variants for other suffixes.
     */
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_height_vos5_0 = 2131102053;

    public static final int torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0 = 2131102054;

    public static final int torviria_vcomponents_vos5moveboolbutton_height_vos5_0 = 2131102055;

    /**
     * Circle sizes come as an unsuffixed default plus _l, _m and _s variants, while the ness
     * entries carry the same three letters without a default.
     */
    public static final int torviria_vcomponents_vprogressbar_circle_insert = 2131102056;

    public static final int torviria_vcomponents_vprogressbar_circle_ness_l = 2131102057;

    public static final int torviria_vcomponents_vprogressbar_circle_ness_m = 2131102058;

    public static final int torviria_vcomponents_vprogressbar_circle_ness_s = 2131102059;

    public static final int torviria_vcomponents_vprogressbar_circle_size = 2131102060;

    public static final int torviria_vcomponents_vprogressbar_circle_size_l = 2131102061;

    public static final int torviria_vcomponents_vprogressbar_circle_size_m = 2131102062;

    public static final int torviria_vcomponents_vprogressbar_circle_size_s = 2131102063;

    public static final int torviria_vcomponents_vprogressbar_horizontal_height = 2131102064;

    /**
     * The last and largest value, 2131102276, sits 212 above the horizontal height entry before
     * it.
     */
    public static final int torviria_vprogressbar_circle_duration_fos14_0 = 2131102276;
}
