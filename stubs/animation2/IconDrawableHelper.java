// Stand-in for the vendor animated-icon library (not served by any registry). Without the system
// icon engine it supports no animated icon, and draws each icon from the static drawable resource
// that the builder names.
package animation2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torviria.vbaseres.token.ColorType;

public final class IconDrawableHelper {
    private static final IconDrawableHelper INSTANCE = new IconDrawableHelper();

    public static IconDrawableHelper getInstance() { return INSTANCE; }
    public static boolean isSupported() { return false; }

    public Object createDrawable(Context context, Builder params) {
        return params.iconRes == 0 ? null : context.getDrawable(params.iconRes);
    }

    public void applyTint(Object drawable, int state, int color) {
        if (drawable instanceof Drawable) ((Drawable) drawable).setTint(color);
    }

    public static final class Builder {
        int iconRes;

        public Builder setAnimId(int animId) { return this; }
        public Builder setDuration(int durationMs) { return this; }
        public Builder setLoop(boolean loop) { return this; }
        public Builder setSize(int sizePx) { return this; }
        public Builder setColorType(ColorType type) { return this; }
        public Builder setIconRes(int resId) { this.iconRes = resId; return this; }
    }
}
