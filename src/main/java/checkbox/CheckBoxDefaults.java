/*
 * getResConfig and getRadioResConfig build CheckBoxResConfig tables with one row per type. Each
 * row gives four drawable style attributes and flags saying which paths take colours. The other
 * getters return fixed colours, colour resources and paddings. compatType is ignored by both table
 * builders, and the three boolean checks answer false for any context.
 */
package checkbox;

import android.content.Context;

import com.torviria.core.utils.VResUtils;
import com.vivo.minigamecenter.R;

/**
 * Default colours, paddings and drawables of the kit's check box and radio button. Plain Android
 * takes the kit's domestic style: no mask layer, no fallback frame colour, no stroke paths.
 */
public final class CheckBoxDefaults {
    /**
     * Private constructor, so only the static methods are used.
     */
    private CheckBoxDefaults() {}

    /** Check box types 0..6: 0 check, 1 part/all, 2 part/none, 3..5 the same over pictures, 6 dialog. */
    public static CheckBoxResConfig getResConfig(Context context, int compatType) {
        // Each row follows the drawable order of CheckBoxResConfig: checked, unchecked, checked
        // animation, unchecked animation.
        int[] check = {R.attr.vcheckbox_checked_drawable, R.attr.vcheckbox_unchecked_drawable,
                R.attr.vcheckbox_checked_anim, R.attr.vcheckbox_unchecked_anim};
        // partAll puts the part drawable in the unchecked slot.
        int[] partAll = {R.attr.vcheckbox_checked_drawable, R.attr.vcheckbox_part_drawable,
                R.attr.vcheckbox_checked_anim, R.attr.vcheckbox_unchecked_anim};
        // partNone puts the part drawable in the checked slot.
        int[] partNone = {R.attr.vcheckbox_part_drawable, R.attr.vcheckbox_unchecked_drawable,
                R.attr.vcheckbox_checked_anim, R.attr.vcheckbox_unchecked_anim};
        // paths: 0 background, 1 frame, 2 tick, 3 second tick
        boolean[] on = {true, false, true, false};
        // off colours only the frame path.
        boolean[] off = {false, true, false, false};
        boolean[][] checked = {on, on, on, on, on, on, on};
        // Types 1 and 4 are the partAll rows, and they use on flags for their unchecked slot,
        // which holds the part drawable.
        boolean[][] unchecked = {off, on, off, off, on, off, off};
        // All seven rows false: the unchecked animation colours no path for any type.
        boolean[][] offAll = {off, off, off, off, off, off, off};
        // Seven null rows, not empty arrays: no animation target is coloured for any type.
        boolean[][] noTargets = new boolean[7][];
        // The seven rows are indexed by type ids 0 to 6, and a type outside that range has no row.
        // The checked animation reuses the checked path flags.
        return new CheckBoxResConfig(new int[][]{check, partAll, partNone, check, partAll, partNone, check},
                checked, unchecked, checked, noTargets, offAll, noTargets);
    }

    /** Radio button: one type; paths 0 background, 1 frame, 2 background stroke. */
    public static CheckBoxResConfig getRadioResConfig(Context context, int compatType) {
        // There is a single row, so the radio button has only type 0.
        int[][] ids = {{R.attr.vradio_on_drawable, R.attr.vradio_off_drawable, R.attr.vradio_on_anim, R.attr.vradio_off_anim}};
        boolean[][] on = {{true, false, false}};
        boolean[][] off = {{false, true, false}};
        // As with the check box, the checked animation reuses on and the unchecked animation
        // reuses off.
        return new CheckBoxResConfig(ids, on, off, on, new boolean[1][], off, new boolean[1][]);
    }

    /**
     * These three checks answer false whatever context or config they are given.
     */
    public static boolean isStrokeFillEnabled(Context context, CheckBoxResConfig config) { return false; }
    public static boolean hasMask(Context context) { return false; }
    public static boolean shouldUseFallbackColor(Context context) { return false; }

    public static int getMaskColor(Context context) { return VResUtils.getColor(context, R.color.torviria_checkbox_mask_color); }
    public static int getMaskFrameColor(Context context) { return VResUtils.getColor(context, R.color.torviria_checkbox_mask_frame_color); }
    public static int getFallbackFrameColor(Context context) { return VResUtils.getColor(context, R.color.torviria_checkbox_frame_color); }

    /**
     * These return resource ids, not colour values, unlike the three getters above, which resolve
     * colours.
     */
    public static int getBackgroundColorRes(Context context) { return R.color.torviria_checkbox_background_color; }
    public static int getFrameColorRes(Context context) { return R.color.torviria_checkbox_frame_color; }
    public static int getTickColorRes(Context context) { return R.color.torviria_checkbox_tick_color; }
    public static int getTextColorRes(Context context) { return R.color.torviria_checkbox_text_color; }
    public static int getTextPaddingStart(Context context) { return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_checkbox_text_padding_start); }

    /**
     * The radio button reuses the check box's colour resources.
     */
    public static int getRadioBackgroundColorRes(Context context) { return R.color.torviria_checkbox_background_color; }
    public static int getRadioFrameColorRes(Context context) { return R.color.torviria_checkbox_frame_color; }
    public static int getRadioTextColorRes(Context context) { return R.color.torviria_checkbox_text_color; }
    /**
     * The radio padding reads the same dimension as the check box text padding.
     */
    public static int getRadioPaddingStart(Context context) { return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_checkbox_text_padding_start); }
}
