/*
 * Holds integer color resource ids for a privacy dialog, a privacy view and a retain dialog, with
 * several entries coming in variants that differ only by a version suffix. The values are
 * compile-time constants, so Java inlines them into every class that reads them; changing one has
 * no effect on those classes until they are recompiled. No lookup logic lives here, and callers
 * pick the variant themselves.
 */
package app.privacy3;

public final class ColorRes {
    public final static int origin_privacy_dialog_app_name_color_rom13_5 = 2131035009;

    public final static int origin_privacy_dialog_negative_button_color_rom13_5 = 2131035010;

    public final static int origin_privacy_view_app_name_color_rom13_5 = 2131035011;

    public final static int origin_privacy_view_app_slogan_color_rom13_5 = 2131035012;

    public final static int origin_privacy_view_background_color_rom13_5 = 2131035013;

    public final static int origin_privacy_view_checkbox_frame_color_os_6_0 = 2131035014;

    public final static int origin_privacy_view_checkbox_hint_color_accessibilityhightext_vos_7_0 = 2131035015;

    /**
     * The checkbox hint color has three variants here, one of them for an accessibility high-text
     * mode.
     */
    public final static int origin_privacy_view_checkbox_hint_color_rom13_5 = 2131035016;

    public final static int origin_privacy_view_checkbox_hint_color_rom16_0 = 2131035017;

    public final static int origin_privacy_view_negative_button_color_rom13_5 = 2131035018;

    public final static int origin_privacy_view_positive_button_alpha_color_rom13_5 = 2131035019;

    public final static int origin_privacy_view_positive_button_color_rom13_5 = 2131035020;

    /**
     * The state color also has three suffix variants; a caller must choose among them.
     */
    public final static int origin_privacy_view_state_color_rom13_5 = 2131035021;

    public final static int origin_privacy_view_state_color_vos5_0 = 2131035022;

    public final static int origin_privacy_view_state_color_vos6_0 = 2131035023;

    public final static int origin_retain_dialog_func_desc_color_rom13_5 = 2131035024;

    public final static int origin_retain_dialog_func_title_color_rom13_5 = 2131035025;

    public final static int origin_retain_dialog_privacy_state_color_rom13_5 = 2131035026;
}
