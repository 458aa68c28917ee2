package com.torviria.widget.about;

/**
 * About组件的颜色资源ID
 */
public final class AboutColors {
    // 版权文字颜色
    public static final int torviria_vabout_copy_right_text_color_rom13_5;
    public static final int torviria_vabout_copy_right_text_color_rom15_0 = 2131035204;
    public static final int torviria_vabout_copy_right_text_color_rom16_0 = 2131035205;
    public static final int torviria_vabout_copy_right_text_color_vos7_0 = 2131035206;
    
    // 应用名称颜色
    public static final int torviria_vabout_app_name_text_color_rom13_5;
    public static final int torviria_vabout_app_name_text_color_rom15_0 = 2131035198;
    public static final int torviria_vabout_app_name_text_color_rom16_0 = 2131035199;
    public static final int torviria_vabout_app_name_text_color_vos7_0 = 2131035200;
    
    // 应用信息颜色
    public static final int torviria_vabout_app_info_text_color_rom13_5;
    public static final int torviria_vabout_app_info_text_color_rom15_0 = 2131035194;
    public static final int torviria_vabout_app_info_text_color_rom16_0 = 2131035195;
    public static final int torviria_vabout_app_info_text_color_vos7_0 = 2131035196;
    
    // 无障碍新增样式
    public static final int torviria_vabout_app_info_accessibilityhightext_vos_7_0 = 2131035192;
    
    // 背景颜色
    public static final int torviria_vabout_background_color_rom13_5;
    public static final int torviria_vabout_background_color_rom15_0 = 2131035202;

    static {
        // These assignments run at class initialization, so unlike the constant-initialized fields
        // they are not compile-time constants inlined into callers.
        torviria_vabout_app_info_text_color_rom13_5 = 2131035193;
        torviria_vabout_app_name_text_color_rom13_5 = 2131035197;
        torviria_vabout_background_color_rom13_5 = 2131035201;
        torviria_vabout_copy_right_text_color_rom13_5 = 2131035203;
    }
}
