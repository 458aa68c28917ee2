/*
 * Chooses a card background color resource from two gray levels: the system setting read by
 * getWindowBgDrawableGray and the gray of the given theme color as computed by
 * VColorUtils.getColorGray. The background gray picks a band (190 to 255, 140 to 189, or anything
 * else, including the -1 fallback). Within each band, a theme gray above 215 picks the light
 * resource and any other value picks the dark one.
 */
package torviria.vclick;

import android.content.Context;
import android.provider.Settings;

import com.torviria.core.utils.VColorUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;

public class CardColorUtils {
    /**
     * These thresholds are public, static and not final, so other code can change them at runtime
     * and shift every later band choice.
     */
    public static int minGrayThreshold = 140;
    public static int midGrayThreshold = 190;
    public static int lightGrayThreshold = 215;
    public static int maxGray = 255;

    public static int getCardColor(Context context, int themeColor) {
        int backgroundColor = getWindowBgDrawableGray(context);
        int colorGray = VColorUtils.getColorGray(themeColor);
        int cardColor;
        // Example: background gray 200 falls in this band; a theme gray of 220 gives the light
        // resource, while exactly 215 gives the dark one because the test is strict.
        if (backgroundColor >= midGrayThreshold && backgroundColor <= maxGray) {
            if (colorGray > lightGrayThreshold) {
                cardColor = VResUtils.getColor(context, DrawableIds.originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0);
            } else {
                cardColor = VResUtils.getColor(context, DrawableIds.originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0);
            }
        } else if (backgroundColor >= minGrayThreshold && backgroundColor < midGrayThreshold) {
            if (colorGray > lightGrayThreshold) {
                cardColor = VResUtils.getColor(context, DrawableIds.originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0);
            } else {
                cardColor = VResUtils.getColor(context, DrawableIds.originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0);
            }
        } else if (colorGray > lightGrayThreshold) {
            cardColor = VResUtils.getColor(context, DrawableIds.torviria_vclickdrawable_card_bg_default_light_rom15_0);
        } else {
            cardColor = VResUtils.getColor(context, DrawableIds.torviria_vclickdrawable_card_bg_default_dark_rom15_0);
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.i("CardStyleUtils", "getCardColor windowBgDrawableGray:" + backgroundColor + " titleColorGray:" + colorGray + " cardColor:" + Integer.toHexString(cardColor));
        }
        return cardColor;
    }

    public static int getWindowBgDrawableGray(Context context) {
        int gray = -1;
        try {
            // getInt with a default returns -1 when the key is absent, and the catch also leaves
            // -1, so callers never see an exception.
            gray = Settings.System.getInt(context.getContentResolver(), "theme_gray_value", -1);
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e("CardStyleUtils", "getWindowBgDrawableGray" + e.getMessage());
            }
        }
        return gray;
    }
}
