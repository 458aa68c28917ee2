/*
 * Holds the check box's two accessibility string resource IDs as constants, so kit code reads them
 * from this class instead of the app's generated resource class.
 */
package checkbox;

import com.vivo.minigamecenter.R;

/** Accessibility strings of the kit's check box. */
public final class OriginUiStringIds {
    private OriginUiStringIds() {}

    public static final int torviria_checkbox_accessibility_part_rom13_0 = R.string.torviria_checkbox_accessibility_part_rom13_0;
    public static final int torviria_checkbox_accessibility_all_selected_rom13_0 = R.string.torviria_checkbox_accessibility_all_selected_rom13_0;
}
