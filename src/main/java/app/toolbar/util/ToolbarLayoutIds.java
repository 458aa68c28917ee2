/*
 * Gathers the id resource values used by the toolbar component as static final int constants,
 * which javac inlines into every class that reads them.
 */
package app.toolbar.util;

/**
 * 提供组件需要的各种id资源类。
 */
@SuppressWarnings({"unused"})
public final class ToolbarLayoutIds {

    // type44 through type84 are six consecutive ints, 2131232378 to 2131232383, each one higher
    // than the last whatever the numbers in their names.
    public static final int type44 = 2131232378;

    public static final int type45 = 2131232379;

    public static final int type49 = 2131232380;

    public static final int type56 = 2131232381;

    public static final int type60 = 2131232382;

    public static final int type84 = 2131232383;

    // defaultHeight, uniform and none are isolated values and belong to neither consecutive run in
    // this class.
    public static final int defaultHeight = 2131231048;

    public static final int uniform = 2131232411;

    public static final int none = 2131231631;

    // Together with the three edit ids at the end of the class, these constants form one run of 18
    // consecutive ints from 2131231728 to 2131231745. The edit ids take 2131231728 to 2131231730,
    // and this constant starts the rest at 2131231731.
    public static final int torviria_vtoolbar_expandedcollasp_container_rom14_0 = 2131231731;

    public static final int torviria_vtoolbar_expandedcollasp_title_rom14_0 = 2131231732;

    public static final int torviria_vtoolbar_menu_vcheckbox_rom14_0 = 2131231733;

    public static final int torviria_vtoolbar_navigation_view_btn_rom14_0 = 2131231734;

    public static final int torviria_vtoolbar_navigation_view_rom14_0 = 2131231735;

    public static final int torviria_vtoolbar_normal_sub_title_rom14_0 = 2131231736;

    public static final int torviria_vtoolbar_normal_title_rom14_0 = 2131231737;

    public static final int torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0 = 2131231738;

    public static final int torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0 = 2131231739;

    public static final int torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0 = 2131231740;

    public static final int torviria_vtoolbar_veditlayout_container_rom14_0 = 2131231741;

    public static final int torviria_vtoolbar_viewgroup_vcheckbox_rom14_0 = 2131231742;

    public static final int torviria_vtoolbar_viewgroup_vprogressbar_rom14_0 = 2131231743;

    public static final int torviria_vtoolbar_vtoolbarinternal_container_rom14_0 = 2131231744;

    public static final int torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0 = 2131231745;

    public static final int torviria_vtoolbar_edit_center_title_rom14_0 = 2131231728;

    public static final int torviria_vtoolbar_edit_left_button_rom14_0 = 2131231729;

    public static final int torviria_vtoolbar_edit_right_button_rom14_0 = 2131231730;

}
