package blank;

import android.os.Build;

public final class BlankUtils {
    /** The system's dark theme came with Android 10. */
    public static boolean isNightModeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
