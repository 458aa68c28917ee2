package app.widget2;

import android.content.Context;
import android.os.Build;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;

/** Screen and theme conditions of the kit's dialogs. */
public final class DialogScreenUtils {
    private DialogScreenUtils() {}

    /** The vendor's Vigour dialog theme is part of its own system only. */
    public static boolean skipVigourTheme() { return !VDeviceUtils.isVivoPhone(); }

    public static boolean isGlobalThemeEnabled(Context context) { return VGlobalThemeUtils.isApplyGlobalTheme(context); }

    /** The framework's popup_window_default_title string exists from Android P. */
    public static boolean shouldSetDefaultTitle(Context context) { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P; }
}
