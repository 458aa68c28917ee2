/*
 * Names each layout variant as a public static final int, with no methods or state. javac copies
 * each such compile-time constant into every class that reads it, so a changed value reaches those
 * classes only after they are recompiled. No two values here are equal, so all of them may serve
 * as case labels in one switch.
 */
package app.widget2;

public final class DialogLayouts {

    public static final int torviria_dialog_rom13_5 = 2131427815;

    public static final int torviria_dialog_title_view_rom12_0 = 2131427816;

    public static final int torviria_dialog_vigour_message_custom = 2131427821;

    public static final int torviria_dialog_vigour_description_message = 2131427818;

    public static final int torviria_dialog_vigour_checkbox_message = 2131427817;

    public static final int torviria_dialog_vigour_message_first = 2131427822;

    public static final int torviria_dialog_vigour_message_second = 2131427823;

    public static final int torviria_dialog_vigour_transport_message = 2131427825;

    public static final int torviria_dialog_vigour_icon_layout = 2131427819;

    public static final int torviria_dialog_vigour_loading_layout = 2131427820;

    public static final int torviria_dialog_vigour_progress_layout = 2131427824;

    public static final int torviria_dialog_list_view_rom13_5 = 2131427812;

    /**
     * When the names are sorted, the values rise in the same order. This entry holds the lowest
     * value, 2131427803, but the order written here follows neither the names nor the values.
     */
    public static final int torviria_dialog_list_item_multichoice_rom13_0 = 2131427803;

    public static final int torviria_dialog_list_item_multichoice_rom13_5 = 2131427804;

    public static final int torviria_dialog_list_item_singlechoice_rom13_0 = 2131427808;

    public static final int torviria_dialog_list_item_singlechoice_rom13_5 = 2131427809;

    public static final int torviria_dialog_list_item_multitype_rom14_0 = 2131427807;

    public static final int torviria_dialog_list_item_singleline_rom13_5 = 2131427810;

    public static final int torviria_dialog_list_item_singleline_rom15_0 = 2131427811;

    public static final int torviria_dialog_list_item_multiline_rom13_5 = 2131427805;

    public static final int torviria_dialog_list_item_multiline_rom15_0 = 2131427806;

    /**
     * Holds the highest value here, 2131427826, one above
     * torviria_dialog_vigour_transport_message.
     */
    public static final int torviria_dialog_vigour_view_rom13_5 = 2131427826;

}
