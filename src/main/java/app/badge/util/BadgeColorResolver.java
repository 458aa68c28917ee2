package app.badge.util;

import android.content.Context;

import com.torviria.core.utils.VResUtils;

public final class BadgeColorResolver {
    private BadgeColorResolver() {}

    /** Background and text colour of a badge: the kit's red with white text on every ROM. */
    public static int[] resolve(Context context, float romVersion, int badgeSource) {
        return new int[] {
                VResUtils.getColor(context, BadgeColorRes.torviria_badgedrawable_colortype_red_rom13_5),
                VResUtils.getColor(context, BadgeColorRes.torviria_badgedrawable_textcolor_rom13_5)};
    }
}
