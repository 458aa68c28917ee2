/*
 * Re-exports the XML resource ids that describe each badge type, so a badge can be built from the
 * one matching its style.
 */
package app.badge.util;

import com.vivo.minigamecenter.R;

/** XML sources of the badge types (each a VBadge element with its attributes). */
public final class DeviceIdProvider {
    private DeviceIdProvider() {}

    /**
     * The default description, alongside normal, important, and two icon-number variants at 16dp
     * and 18dp.
     */
    public static final int torviria_vbadage_drawable_default_rom13_5 = R.xml.torviria_vbadage_drawable_default_rom13_5;
    public static final int torviria_vbadage_drawable_type_normal_rom13_5 = R.xml.torviria_vbadage_drawable_type_normal_rom13_5;
    public static final int torviria_vbadage_drawable_type_important_rom13_5 = R.xml.torviria_vbadage_drawable_type_important_rom13_5;
    public static final int torviria_vbadage_drawable_type_icon_num_16dp_rom13_5 = R.xml.torviria_vbadage_drawable_type_icon_num_16dp_rom13_5;
    public static final int torviria_vbadage_drawable_type_icon_num_18dp_rom13_5 = R.xml.torviria_vbadage_drawable_type_icon_num_18dp_rom13_5;
}
