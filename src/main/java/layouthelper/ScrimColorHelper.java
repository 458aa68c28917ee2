package layouthelper;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.core.graphics.ColorUtils;

/** The content scrim's colour: the theme's background colour at a given opacity. */
public final class ScrimColorHelper {
    private final int backgroundColor;

    public ScrimColorHelper(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        backgroundColor = a.getColor(0, 0xFFFFFFFF);
        a.recycle();
    }

    /** The background colour with the given opacity (0..1). */
    public int getScrimColor(float fraction) {
        return ColorUtils.setAlphaComponent(backgroundColor, Math.round(Math.max(0f, Math.min(1f, fraction)) * 255));
    }
}
