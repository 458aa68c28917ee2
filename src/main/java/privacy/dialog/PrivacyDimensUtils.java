/*
 * Resolves pixel sizes for the privacy view's margins, spacings and button heights by choosing a
 * dimension resource and converting it through VResUtils. Most methods start from the rom13_5
 * resource and switch to the vos7_0 one when VReflectionUtils.isOverSeas() is true.
 * getButtonAreaMarginBottom also weighs device type bits, orientation, style, region, ROM version
 * and the navigation bar. getAppNameTextSize hands back the chosen resource id rather than a size.
 * All methods are static and keep no state, so each call re-reads the device and region checks.
 */
package privacy.dialog;

import android.content.Context;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;

import app.privacy3.DimenRes;
import responsive.grid.ResponsiveState;

public class PrivacyDimensUtils {

    public static int getAppNameTopMargin(Context context) {
        int resId = DimenRes.origin_privacy_view_appName_topMargin_rom13_5;
        if (VReflectionUtils.isOverSeas()) {
            resId = DimenRes.origin_privacy_view_appName_topMargin_vos7_0;
        }
        return VResUtils.getDimensionPixelSize(context, resId);
    }

    /**
     * Returns the chosen dimension resource id, not a pixel size. A null context returns -1 before
     * any check runs, so the version check below never receives null.
     */
    public static int getAppNameTextSize(Context context) {
        if (context == null) {
            return -1;
        }
        int resId;
        // Overseas builds split by version: above vos 6.0 they use the vos7_0 size, otherwise the
        // vos5_0 size. Domestic builds use rom13_5 whatever the version.
        if (VReflectionUtils.isOverSeas()) {
            if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
                resId = DimenRes.origin_privacy_view_appName_text_size_vos7_0;
            } else {
                resId = DimenRes.origin_privacy_view_appName_text_size_vos5_0;
            }
        } else {
            resId = DimenRes.origin_privacy_view_appName_text_size_rom13_5;
        }
        return resId;
    }

    public static int getButtonBottomMargin(Context context) {
        int resId = DimenRes.origin_privacy_view_button_bottomMargin_rom13_5;
        if (VReflectionUtils.isOverSeas()) {
            resId = DimenRes.origin_privacy_view_button_bottomMargin_vos7_0;
        }
        return VResUtils.getDimensionPixelSize(context, resId);
    }

    /**
     * Picks the button area's bottom margin. mCurrentState must not be null, because its
     * deviceType is read as bit flags: 1 phone, 2 tablet, 4 foldable. The tablet test comes first,
     * so deviceType 6 takes the pad branch and uses only the orientation.
     */
    public static int getButtonAreaMarginBottom(Context context, ResponsiveState mCurrentState) {
        boolean isDomestic = VRomVersionUtils.isDomesticStyle(context);
        boolean isOverSeas = VReflectionUtils.isOverSeas();
        boolean isNavBarShow = VNavigationBarUtils.isNavigationBarShowV2(context);
        boolean isPortrait = VDisplayUtils.isScreenOrientationPortrait(context);
        boolean isPhone = (mCurrentState.deviceType & 1) != 0;
        boolean isFoldable = (mCurrentState.deviceType & 4) != 0;
        boolean isTablet = (mCurrentState.deviceType & 2) != 0;
        // -1 means that no branch matched. It stays -1 when deviceType has none of bits 1, 2 or 4,
        // for example 0 or 8, and the fallback below then applies.
        int resId = -1;
        if (isTablet) {
            if (isPortrait) {
                resId = DimenRes.origin_privacy_view_button_bottomMargin_pad_portrait;
            } else {
                resId = DimenRes.origin_privacy_view_button_bottomMargin_pad_landscape;
            }
        } else if (isPhone || isFoldable) {
            if (isPortrait) {
                // Portrait phones with domestic style choose by region. Other styles choose by
                // whether the navigation bar shows. Example: deviceType 1, portrait, not domestic,
                // nav bar hidden gives phone_no_nav.
                if (isDomestic) {
                    resId = isOverSeas ? DimenRes.origin_privacy_view_button_bottomMargin_vos7_0
                            : DimenRes.origin_privacy_view_button_bottomMargin_rom13_5;
                } else {
                    resId = isNavBarShow
                            ? DimenRes.origin_privacy_view_button_bottomMargin_phone_has_nav
                            : DimenRes.origin_privacy_view_button_bottomMargin_phone_no_nav;
                }
            } else {
                resId = isOverSeas
                        ? DimenRes.origin_privacy_view_button_bottomMargin_phone_landscape_oversea
                        : DimenRes.origin_privacy_view_button_bottomMargin_phone_landscape_domestic;
                // This override runs after the region choice, so a ROM above vos 4.0 but not above
                // 6.0 gets the vos5 landscape margin in either region.
                if (VRomVersionUtils.isGreaterThanVosX_0(context, 4.0f) && !VRomVersionUtils.isGreaterThanVosX_0(context, 6.0f)) { // vos5 设备
                    resId = DimenRes.origin_privacy_view_button_bottomMargin_phone_landscape_vos5;
                }
            }
        }
        // Fallback for device types that match no branch.
        if (resId == -1) {
            resId = DimenRes.origin_privacy_view_button_bottomMargin_vos7_0;
        }
        int result = VResUtils.getDimensionPixelSize(context, resId);
        // The log resolves the resource entry name, which needs a real id; the fallback above has
        // already replaced -1.
        VLogUtils.d("getButtonAreaMarginBottom", "deviceType=" + mCurrentState.deviceType
                + ", isPhone=" + isPhone
                + ", isFoldable=" + isFoldable
                + ", isTablet=" + isTablet
                + ", isPortrait=" + isPortrait
                + ", isDomestic=" + isDomestic
                + ", isOverseas=" + isOverSeas
                + ", isNavBarShow=" + isNavBarShow
                + ", resName=" + context.getResources().getResourceEntryName(resId)
                + ", pixelSize=" + result);
        return result;
    }

    public static int getOperationTopMargin(Context context) {
        int resId = DimenRes.origin_privacy_view_operation_topMargin_rom13_5;
        if(VReflectionUtils.isOverSeas()) {
            resId = DimenRes.origin_privacy_view_operation_topMargin_vos7_0;
        }
        return VResUtils.getDimensionPixelSize(context, resId);
    }

    /**
     * isPad is checked before the region, so a pad gets the pad height even on an overseas build.
     */
    public static int getButtonMinHeight(Context context, boolean isPad) {
        int resId = DimenRes.origin_privacy_view_button_minHeight_rom13_5;
        if(isPad) {
            resId = DimenRes.origin_privacy_view_button_minHeight_pad_rom13_5;
        } else if(VReflectionUtils.isOverSeas()) {
            resId = DimenRes.origin_privacy_view_button_minHeight_vos7_0;
        }
        return VResUtils.getDimensionPixelSize(context, resId);
    }

    public static int getButtonSpace(Context context) {
        int resId = DimenRes.origin_privacy_view_button_space_rom13_5;
        if(VReflectionUtils.isOverSeas()) {
            resId = DimenRes.origin_privacy_view_button_space_vos7_0;
        }
        return VResUtils.getDimensionPixelSize(context, resId);
    }

    public static int getButtonTopMargin(Context context) {
        int resId = DimenRes.origin_privacy_view_button_topMargin_rom13_5;
        if(VReflectionUtils.isOverSeas()) {
            resId = DimenRes.origin_privacy_view_button_topMargin_vos7_0;
        }
        return VResUtils.getDimensionPixelSize(context, resId);
    }
}
