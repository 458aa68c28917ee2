/*
 * Re-exports id resources used as keys for View.setTag(int, Object), which rejects keys that are
 * not resource ids; these R.id values meet that rule. BadgeUtils stores a badge on its anchor
 * under one of them.
 */
package app.badge.util;

import com.vivo.minigamecenter.R;

/** View tag keys under which BadgeUtils keeps a badge on its anchor. */
public final class DownloadRequest {
    private DownloadRequest() {}

    /**
     * Key for the anchor's layout-change state, kept apart from the per-gravity badge keys.
     */
    public static final int torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14 = R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14;
    /**
     * One key per gravity, so badges attached at different gravities of one anchor sit under
     * separate tags and do not replace each other.
     */
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14 = R.id.torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14 = R.id.torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14 = R.id.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14 = R.id.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14 = R.id.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14 = R.id.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14;
    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14 = R.id.torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14;
}
