/*
 * Returns true only when the display is known, VDeviceUtils.isFlip() holds, and the display ID is
 * one above Display.DEFAULT_DISPLAY.
 */
package device.display;

import android.content.Context;
import android.os.Build;
import android.view.Display;

import com.torviria.core.utils.VDeviceUtils;

public class FlipDisplayChecker {
    public static boolean isFlipDisplay(Context context) {
        Display display = null;
        try {
            // Below API 30, or if getDisplay throws, display stays null and the result is false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //30
                display = context.getDisplay();
            }
        } catch (Exception e) {
            //don't do anything if the display can't be identified
        }
        return display != null && VDeviceUtils.isFlip() && display.getDisplayId() == Display.DEFAULT_DISPLAY + 1; //ID_1
    }
}
