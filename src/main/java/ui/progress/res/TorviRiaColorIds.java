/*
 * Holds a flat table of int colour constants with no logic. They cover progress bars (circle,
 * point and horizontal background, progress and second parts) and the moveboolbutton switch (bg,
 * ring and thumb begin and end colours, plus loading ones). Most names end in a variant suffix
 * such as rom13_5, rom15_0, vos7_0 or fos14_0, and a caller picks an entry by naming it. Each
 * field is a literal static final int, so Java copies it into every reading class, which sees a
 * changed value only after recompiling. No two fields share a value.
 */
package ui.progress.res;

public final class TorviRiaColorIds {
    /**
     * Circle entries for rom15_0, rom16_0 and vos7_0 take consecutive values 2131035135 to
     * 2131035137; the rom14_0 circle entry, one below at 2131035134, is in the second run further
     * down.
     */
    public static final int torviria_progressbar_circle_color_rom15_0 = 2131035135;
    public static final int torviria_progressbar_circle_color_rom16_0 = 2131035136;
    public static final int torviria_progressbar_circle_color_vos7_0 = 2131035137;
    /**
     * Two rom12 entries that follow none of the circle, point or horizontal patterns of their
     * neighbours.
     */
    public static final int torviria_progressbar_color_internet_center_light_rom12 = 2131035138;
    public static final int torviria_progressbar_color_progressbar_bottom_light_rom12 = 2131035139;
    /**
     * Background values skip 2131035140 and 2131035142; the rom13_5 and rom15_0 background entries
     * in the second run take them, so the six backgrounds span 2131035140 to 2131035145.
     */
    public static final int torviria_progressbar_horizontal_background_rom14_0 = 2131035141;
    public static final int torviria_progressbar_horizontal_background_rom16_0 = 2131035143;
    public static final int torviria_progressbar_horizontal_background_vos4_0 = 2131035144;
    public static final int torviria_progressbar_horizontal_background_vos7_0 = 2131035145;
    /**
     * Progress entries here start at 2131035148 because the rom13_5 and rom15_0 ones below hold
     * 2131035146 and 2131035147.
     */
    public static final int torviria_progressbar_horizontal_progress_vos4_0 = 2131035148;
    public static final int torviria_progressbar_horizontal_progress_vos7_0 = 2131035149;
    /**
     * The vos4_0 name reads horizontal_second with no _color part, unlike the rom15_0 and vos7_0
     * names beside it, so the three do not share one naming pattern.
     */
    public static final int torviria_progressbar_horizontal_second_color_rom15_0 = 2131035151;
    public static final int torviria_progressbar_horizontal_second_color_vos7_0 = 2131035152;
    public static final int torviria_progressbar_horizontal_second_vos4_0 = 2131035153;
    /**
     * Point entries sit at 2131035155 to 2131035157, just above the rom14_0 point entry at
     * 2131035154 in the second run.
     */
    public static final int torviria_progressbar_point_color_rom15_0 = 2131035155;
    public static final int torviria_progressbar_point_color_rom16_0 = 2131035156;
    public static final int torviria_progressbar_point_color_vos7_0 = 2131035157;
    /**
     * Values jump from 2131035157 to 2131035239 here; the numbers from 2131035234 to 2131035306
     * not used in this run belong to moveboolbutton entries declared below.
     */
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0 = 2131035239;
    /**
     * For rom15_0, only the bg and ring end colours have day_mode and night_mode forms in this
     * table, and the plain endColor entry takes a value after both.
     */
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_day_mode_rom15_0 = 2131035241;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_night_mode_rom15_0 = 2131035243;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0 = 2131035246;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom15_0 = 2131035256;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_day_mode_rom15_0 = 2131035258;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_night_mode_rom15_0 = 2131035261;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom15_0 = 2131035264;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom15_0 = 2131035270;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom15_0 = 2131035276;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom16_0 = 2131035277;
    /**
     * The vmoveboolbutton vos7_0 bg and ring entries are here; its vos7_0 thumb entries at
     * 2131035296 and 2131035300 are in the second run.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos7_0 = 2131035281;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos7_0 = 2131035283;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos7_0 = 2131035290;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos7_0 = 2131035292;
    /**
     * These rom13_5 names drop the vcomponents_ prefix and write begin_color and end_color, so
     * they are separate from the vcomponents_moveboolbutton rom13_5 entries below, which hold
     * their own values.
     */
    public static final int torviria_vmoveboolbutton_bg_begin_color_rom13_5 = 2131035386;
    public static final int torviria_vmoveboolbutton_bg_end_color_rom13_5 = 2131035387;
    public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 2131035390;
    public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 2131035391;
    public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 2131035392;
    public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 2131035393;
    /**
     * The four fos14_0 entries are the only vprogressbar names and hold the four highest values,
     * 2131035400 to 2131035403.
     */
    public static final int torviria_vprogressbar_circle_color_fos14_0 = 2131035400;
    public static final int torviria_vprogressbar_horizontal_background_fos14_0 = 2131035401;
    public static final int torviria_vprogressbar_horizontal_progress_fos14_0 = 2131035402;
    public static final int torviria_vprogressbar_horizontal_second_fos14_0 = 2131035403;
    /**
     * A second run starts here whose values fill the holes of the first; taken together, the two
     * runs use every value from 2131035134 to 2131035157 and from 2131035234 to 2131035306.
     */
    public static final int torviria_progressbar_circle_color_rom14_0 = 2131035134;
    public static final int torviria_progressbar_horizontal_background_rom13_5 = 2131035140;
    public static final int torviria_progressbar_horizontal_background_rom15_0 = 2131035142;
    public static final int torviria_progressbar_horizontal_progress_rom13_5 = 2131035146;
    public static final int torviria_progressbar_horizontal_progress_rom15_0 = 2131035147;
    public static final int torviria_progressbar_horizontal_second_color_rom13_5 = 2131035150;
    public static final int torviria_progressbar_point_color_rom14_0 = 2131035154;
    /**
     * The high_contrast_mode form appears only with the vos7_0 suffix, for the bg and ring begin
     * colours, while the day_mode and night_mode forms here carry rom14_0.
     */
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_day_mode_rom14_0 = 2131035234;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_high_contrast_mode_vos7_0 = 2131035235;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_night_mode_rom14_0 = 2131035236;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5 = 2131035237;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0 = 2131035238;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_day_mode_rom14_0 = 2131035240;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_night_mode_rom14_0 = 2131035242;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5 = 2131035244;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0 = 2131035245;
    /**
     * Three rom15_0 loading entries at consecutive values 2131035247 to 2131035249; the ring one
     * has an end colour but no begin colour in this table.
     */
    public static final int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0 = 2131035247;
    public static final int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0 = 2131035248;
    public static final int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0 = 2131035249;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_day_mode_rom14_0 = 2131035250;
    /**
     * Every disable entry carries rom13_5 and covers the ring and thumb begin and end colours,
     * never bg.
     */
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5 = 2131035251;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_high_contrast_mode_vos7_0 = 2131035252;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_night_mode_rom14_0 = 2131035253;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5 = 2131035254;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0 = 2131035255;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_day_mode_rom14_0 = 2131035257;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5 = 2131035259;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_night_mode_rom14_0 = 2131035260;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5 = 2131035262;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0 = 2131035263;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_day_mode_rom14_0 = 2131035265;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5 = 2131035266;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_night_mode_rom14_0 = 2131035267;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5 = 2131035268;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0 = 2131035269;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_day_mode_rom14_0 = 2131035271;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5 = 2131035272;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_night_mode_rom14_0 = 2131035273;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5 = 2131035274;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0 = 2131035275;
    /**
     * Among vmoveboolbutton names, day_mode and night_mode forms exist for the bg begin colour
     * only under vos7_0, and for ring and thumb colours only under vos6_0.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_day_mode_vos7_0 = 2131035278;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_night_mode_vos7_0 = 2131035279;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos6_0 = 2131035280;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos6_0 = 2131035282;
    /**
     * The three material_color names are the only ones without a variant suffix, split into plain,
     * day and night forms.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_material_color = 2131035284;
    public static final int torviria_vcomponents_vmoveboolbutton_material_color_day = 2131035285;
    public static final int torviria_vcomponents_vmoveboolbutton_material_color_night = 2131035286;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_day_mode_vos6_0 = 2131035287;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_night_mode_vos6_0 = 2131035288;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos6_0 = 2131035289;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos6_0 = 2131035291;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_day_mode_vos6_0 = 2131035293;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_night_mode_vos6_0 = 2131035294;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos6_0 = 2131035295;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos7_0 = 2131035296;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_day_mode_vos6_0 = 2131035297;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_night_mode_vos6_0 = 2131035298;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos6_0 = 2131035299;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos7_0 = 2131035300;
    /**
     * Six vos5moveboolbutton entries, a begin and end colour each for bg, ring and thumb, at
     * consecutive values 2131035301 to 2131035306.
     */
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0 = 2131035301;
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0 = 2131035302;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0 = 2131035303;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0 = 2131035304;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0 = 2131035305;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0 = 2131035306;
    /**
     * The two globaltheme loading entries at 2131035388 and 2131035389 fall between the rom13_5 bg
     * end and ring begin values declared in the first run.
     */
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0 = 2131035388;
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_vos5_0 = 2131035389;
}
