/*
 * Holds public int constants named for the margins, paddings, text sizes and icon sizes of the
 * about view, each set from a fixed literal. The class has no methods and no changing state. Each
 * field is a static final int set from a literal, so the Java compiler copies its value into every
 * class that reads it. A changed value therefore reaches those classes only after they are
 * recompiled.
 */
package com.torviria.widget.about;

/**<p>此类中的公开属性为<b>dimen资源ID</b>。</p>*/
public final class AboutDimen {
    /**
     * From here through the preference entries, the values rise by one in the alphabetical order
     * of the names. No two fields in the class share a value, so each one can serve as a distinct
     * key, for example as a switch case label.
     */
    public static final int torviria_about_agreement_policy_margin_bottom_rom13_5 = 2131101325;
    public static final int torviria_about_agreement_policy_margin_bottom_split_rom13_5 = 2131101326;
    public static final int torviria_about_agreement_policy_margin_bottom_vos7_0 = 2131101327;
    public static final int torviria_about_agreement_policy_text_size_rom13_5 = 2131101328;
    public static final int torviria_about_agreement_policy_text_size_vos7_0 = 2131101329;
    public static final int torviria_about_app_icon_width_height_rom13_5 = 2131101330;
    public static final int torviria_about_app_icon_width_height_vos7_0 = 2131101331;
    public static final int torviria_about_app_info_margin_bottom_rom13_5 = 2131101332;
    public static final int torviria_about_app_info_margin_bottom_vos7_0 = 2131101333;
    public static final int torviria_about_app_info_margin_start_end_rom13_5 = 2131101334;
    public static final int torviria_about_app_info_margin_start_end_rom16_0 = 2131101335;
    public static final int torviria_about_app_info_margin_start_end_vos7_0 = 2131101336;
    public static final int torviria_about_app_info_padding_top_rom13_5 = 2131101337;
    public static final int torviria_about_app_info_padding_top_rom15_0 = 2131101338;
    public static final int torviria_about_app_info_padding_top_vos7_0 = 2131101339;
    public static final int torviria_about_app_name_margin_top_rom13_5 = 2131101340;
    public static final int torviria_about_app_name_margin_top_vos7_0 = 2131101341;
    public static final int torviria_about_app_name_text_size_rom13_5 = 2131101342;
    public static final int torviria_about_app_name_text_size_vos7_0 = 2131101343;
    public static final int torviria_about_app_version_margin_top_rom13_5 = 2131101344;
    public static final int torviria_about_app_version_margin_top_vos7_0 = 2131101345;
    public static final int torviria_about_app_version_text_size_rom13_5 = 2131101346;
    public static final int torviria_about_app_version_text_size_vos7_0 = 2131101347;
    public static final int torviria_about_copy_right_line_extra_rom13_5 = 2131101348;
    public static final int torviria_about_copy_right_line_extra_vos7_0 = 2131101349;
    public static final int torviria_about_copy_right_margin_bottom_rom13_5 = 2131101350;
    public static final int torviria_about_copy_right_margin_bottom_rom16_0 = 2131101351;
    public static final int torviria_about_copy_right_margin_bottom_split_rom13_5 = 2131101352;
    /**
     * Names with the same stem but different suffixes are separate constants with separate values;
     * choosing between them is left to the reader of the field.
     */
    public static final int torviria_about_copy_right_margin_bottom_task_topoffset_os6_0 = 2131101353;
    public static final int torviria_about_copy_right_margin_bottom_task_topoffset_vos7_0 = 2131101354;
    public static final int torviria_about_copy_right_margin_bottom_vos7_0 = 2131101355;
    public static final int torviria_about_copy_right_text_size_rom13_5 = 2131101356;
    public static final int torviria_about_preference_margin_top_rom13_5 = 2131101357;
    public static final int torviria_about_preference_margin_top_rom15_0 = 2131101358;
    public static final int torviria_about_preference_margin_top_split_13_5 = 2131101359;
    public static final int torviria_about_preference_margin_top_vos7_0 = 2131101360;
    /**
     * The pad entries start a second run of values well above the first run. The landscape, modal
     * dialog and vertical screen split entries start a third run. A new field needs a value not
     * already used here if the keys are to stay distinct.
     */
    public static final int torviria_pad_about_app_icon_width_height_rom13_5 = 2131101855;
    public static final int torviria_pad_about_app_info_padding_top_rom13_5 = 2131101856;
    public static final int torviria_pad_about_preference_margin_top_rom13_5 = 2131101857;
    public static final int torviria_pad_landscape_about_preference_margin_top_rom13_5 = 2131101871;
    public static final int torviria_pad_modal_dialog_about_app_info_padding_top_rom13_5 = 2131101872;
    public static final int torviria_pad_modal_dialog_about_copy_right_margin_bottom_rom13_5 = 2131101873;
    public static final int torviria_pad_modal_dialog_about_preference_margin_top_rom13_5 = 2131101874;
    public static final int torviria_pad_modal_dialog_has_preference_about_app_info_padding_top_rom13_5 = 2131101875;
    public static final int torviria_pad_vertical_screen_split_about_app_info_padding_top_rom13_5 = 2131101876;
    public static final int torviria_pad_vertical_screen_split_about_preference_margin_top_rom13_5 = 2131101877;
}
