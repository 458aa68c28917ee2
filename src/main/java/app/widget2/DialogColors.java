package app.widget2;

/**
 * Holds only int constants. Each one is a compile-time constant, so the compiler copies its value
 * into every class that reads it. A changed number reaches those classes only after they are
 * recompiled.
 */
public final class DialogColors {
    /** Background color of dialogs */
    public static final int torviria_dialog_background = 2131035093;

    public static final int torviria_dialog_transparent = 2131035114;

    /** Title color of dialogs */
    public static final int torviria_dialog_title_color = 2131035113;

    public static final int torviria_dialog_transport_text_color = 2131035115;

    public static final int torviria_dialog_message_text_color = 2131035109;

    /** Divider color of the button area */
    public static final int torviria_dialog_button_divider = 2131035098;

    /**
     * The rom13_5 and rom15_0 forms are separate fields with separate values. Callers must choose
     * one by name.
     */
    public static final int torviria_dialog_content_description_rom13_5 = 2131035099;

    public static final int torviria_dialog_content_description_rom15_0 = 2131035100;

    /** Default divider color */
    public static final int torviria_dialog_divider_default_rom13_0 = 2131035101;

    public static final int torviria_dialog_list_item_background_pressed = 2131035103;

    public static final int torviria_dialog_item_background_selector_color_rom15_0 = 2131035102;

    /** Main item text color of dialog lists */
    public static final int torviria_dialog_list_main_item_text_color_rom13_5 = 2131035104;

    /** Sub item text color of dialog lists */
    public static final int torviria_dialog_list_sub_item_text_color_rom13_5 = 2131035106;

    public static final int torviria_dialog_list_main_item_text_color_rom15_0 = 2131035105;

    public static final int torviria_dialog_list_sub_item_text_color_rom15_0 = 2131035107;

    public static final int torviria_dialog_list_sub_item_text_color_rom16_0 = 2131035108;

    /** Divider color for selectable list items */
    public static final int torviria_dialog_select_item_divider = 2131035112;

    /** Delete button color, unfilled variant */
    public static final int torviria_dialog_btn_del_no_fill = 2131035096;

    /** Basic text color for buttons */
    public static final int torviria_dialog_btn_text_color = 2131035097;

    /**
     * Differs from torviria_dialog_btn_default_text_color only by the "v" in its name, yet holds
     * its own value. Using the wrong one still compiles.
     */
    public static final int torviria_vdialog_btn_default_text_color = 2131035311;

    public static final int torviria_dialog_btn_default_text_color = 2131035094;

    public static final int torviria_dialog_scrollbar_color_rom13_5 = 2131035111;

    public static final int torviria_dialog_btn_del = 2131035095;

    public static final int torviria_dialog_progress_text = 2131035110;

    public static final int torviria_loading_desc_rom14_0 = 2131035129;

    public static final int torviria_loading_desc_rom15_0 = 2131035130;

    public static final int primary_text_dark_disable_only = 2131035631;

}
