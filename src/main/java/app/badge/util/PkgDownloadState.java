/*
 * Re-exports the badge drawable's dimension ids: corner radii, long-text padding, and offsets from
 * the anchor's edge or from a toolbar action item.
 */
package app.badge.util;

import com.vivo.minigamecenter.R;

/** Dimension ids of the badge drawable. */
public final class PkgDownloadState {
    private PkgDownloadState() {}

    /**
     * Radius without text, next to the radius used when the badge shows text.
     */
    public static final int torviria_vbadge_radius_default_rom13_5 = R.dimen.torviria_vbadge_radius_default_rom13_5;
    public static final int torviria_vbadge_with_text_radius_default_rom13_5 = R.dimen.torviria_vbadge_with_text_radius_default_rom13_5;
    public static final int torviria_vbadge_long_text_horizontal_padding_default_rom13_5 = R.dimen.torviria_vbadge_long_text_horizontal_padding_default_rom13_5;
    /**
     * Edge offsets come in a plain form and a text form, as the radii do.
     */
    public static final int torviria_vbadge_edge_horizontal_offset_default_rom13_5 = R.dimen.torviria_vbadge_edge_horizontal_offset_default_rom13_5;
    public static final int torviria_vbadge_edge_horizontal_offset_default_text_rom13_5 = R.dimen.torviria_vbadge_edge_horizontal_offset_default_text_rom13_5;
    /**
     * Offsets for a badge placed on a toolbar action menu item.
     */
    public static final int torviria_vbadge_toolbar_action_menu_item_horizontal_offset_rom13_5 = R.dimen.torviria_vbadge_toolbar_action_menu_item_horizontal_offset_rom13_5;
    public static final int torviria_vbadge_toolbar_action_menu_item_vertical_offset_rom13_5 = R.dimen.torviria_vbadge_toolbar_action_menu_item_vertical_offset_rom13_5;
}
