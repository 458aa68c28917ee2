package animation2;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/** Tints animated icons: an animatable drawable takes its tint through this helper. */
public final class AnimationHelper {
    private static final AnimationHelper INSTANCE = new AnimationHelper();

    public static AnimationHelper getInstance() { return INSTANCE; }

    public static boolean isEnabled() { return true; }

    public boolean isAnimatable(Drawable drawable) { return drawable instanceof Animatable; }

    public boolean isSupported(Drawable drawable) { return isAnimatable(drawable); }

    /** Tints the drawable with the tint list; type 0 is the icon's whole body. */
    public void applyTint(Drawable drawable, int type, ColorStateList tint) {
        if (drawable != null) drawable.setTintList(tint);
    }
}
