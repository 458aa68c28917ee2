/*
 * Names each view identifier as a public static final int, with no methods or state. javac inlines
 * these compile-time constants into the classes that read them, so a changed value means
 * recompiling those classes. No two values here are equal, so any set of them may share one
 * switch.
 */
package app.widget2;

public final class DialogViewIds {

    /**
     * Sorting the names here does not sort the values: topPanel is 2131232187, above every
     * torviria_dialog_ entry, although it sorts before them.
     */
    public static final int topPanel = 2131232187;
    public static final int title_template = 2131232173;
    public static final int alertTitle = 2131230829;
    public static final int transport_message = 2131232203;

    /**
     * Within the torviria_dialog_ group, the values do rise with the names and are consecutive,
     * from bottom_scroll_view at 2131231666 to top_scroll_view at 2131231672.
     */
    public static final int torviria_dialog_top_divider = 2131231670;
    public static final int torviria_dialog_top_cover_view = 2131231669;
    public static final int torviria_dialog_bottom_scroll_view = 2131231666;
    public static final int torviria_dialog_lifecycle_listener = 2131231668;
    public static final int torviria_dialog_divider = 2131231667;

    public static final int torviria_dialog_top_scroll_layout = 2131231671;
    public static final int torviria_dialog_top_scroll_view = 2131231672;
    public static final int scroll_content = 2131231925;

    public static final int contentPanel = 2131231009;
    public static final int content_checkbox_layout = 2131231010;
    public static final int content_description = 2131231011;
    public static final int description_title = 2131231055;
    public static final int content_loading_layout_desc = 2131231012;

    public static final int message1 = 2131231535;
    public static final int message2 = 2131231536;
    public static final int message_custom = 2131231537;
    public static final int icon_img = 2131231238;
    public static final int icon_layout = 2131231239;
    public static final int icon_message = 2131231240;

    public static final int content_progress_info_layout = 2131231014;

    /**
     * The four torviria_vdialog_ entries hold 2131231717 to 2131231720, and their written order
     * differs from that numeric order.
     */
    public static final int torviria_vdialog_single_choice_view_tag = 2131231719;
    public static final int torviria_vdialog_multi_choice_view_tag = 2131231717;
    public static final int torviria_vdialog_multiline_view_tag = 2131231718;
    public static final int torviria_vdialog_single_view_tag = 2131231720;

    public static final int custom = 2131231034;
    public static final int customPanel = 2131231035;

    public static final int scroll_ll = 2131231929;
    public static final int scroll_content_stub = 2131231926;

    public static final int buttonPanel = 2131230933;
    public static final int buttonbarPanel = 2131230935;

    /**
     * The content_progress_layout entries hold 2131231015 to 2131231020 in name order, with the
     * bare content_progress_layout lowest. progress_bar_layout sits apart at 2131231826.
     */
    public static final int progress_bar_layout = 2131231826;
    public static final int content_progress_layout_progressbar = 2131231019;
    public static final int content_progress_layout = 2131231015;
    public static final int content_progress_layout_text = 2131231020;
    public static final int content_progress_layout_num = 2131231017;
    public static final int content_progress_layout_percent = 2131231018;
    public static final int content_progress_layout_main_text = 2131231016;
    public static final int content_loading_layout_progressbar = 2131231013;
    public static final int select_dialog_listview = 2131231989;

    public static final int spacer = 2131232044;

    public static final int parentPanel = 2131231765;

    // ListView
    public static final int list_main_item = 2131231465;
    /**
     * The list_ entries fall between 2131231462 and 2131231469 and rise with their names, from
     * list_icon at the lowest to list_sub_item at the highest.
     */
    public static final int list_sub_item = 2131231469;
    public static final int list_main_content = 2131231464;
    public static final int list_select_item_container = 2131231466;
    public static final int list_select_item_container_checkbox = 2131231467;
    public static final int list_select_item_container_radiobtn = 2131231468;
    public static final int list_icon = 2131231462;


    /**
     * toggle_mode, at 2131232177, lies between title_template and topPanel in value.
     */
    public static final int toggle_mode = 2131232177;
    public static final int divider = 2131231071;

}
