package com.torviria.widget.about;

/**<p>此类中的公开属性为<b>id资源ID</b>。</p>*/
public final class AboutId {
    /**
     * ID resources: each value must match the packaged resource table. Callers compiled against
     * these keep the inlined number, so a change needs every caller rebuilt.
     */
    public static final int agreement_layout = 2131230828;
    public static final int icp_view = 2131231247;
    public static final int nested_scroll_layout = 2131231622;
    public static final int nested_scroll_view = 2131231624;
    public static final int open_source_statement = 2131231649;
    public static final int vigour_agreement_policy = 2131232506;
    public static final int vigour_app_icon = 2131232507;
    public static final int vigour_app_info_container = 2131232508;
    public static final int vigour_app_name = 2131232509;
    public static final int vigour_app_name_and_version = 2131232510;
    public static final int vigour_app_version = 2131232511;
    public static final int vigour_copy_right = 2131232513;
    public static final int vigour_preference_container = 2131232515;
    public static final int vigour_title_bar_group = 2131232530;
}
