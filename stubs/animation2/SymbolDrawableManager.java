// Stand-in for the vendor symbol-icon library (not served by any registry). Without the system
// symbol font it supports no symbol style, and draws each icon from the fallback drawable that the
// builder holds.
package animation2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.torviria.vbaseres.token.SymbolType;

public final class SymbolDrawableManager {
    private static final SymbolDrawableManager INSTANCE = new SymbolDrawableManager();

    public static SymbolDrawableManager getInstance() { return INSTANCE; }
    public static boolean isStyleSupported() { return false; }
    public static int getStyleVersion() { return 0; }

    public Object createDrawable(Context context, Builder params) { return params.drawable; }

    /** Whether d is a symbol drawable; this stand-in makes none, so its effect setters below have nothing to act on. */
    public boolean hasEffect(Drawable d) { return false; }
    public void setDuration(Drawable d, int weight) {}
    public void setShadow(Drawable d, float size, int scale, Context context) {}
    public void setTint(Drawable d, int state, int color) {}

    public void applySymbol(ImageView view, Builder params) {
        if (view != null && params.drawable != null) view.setImageDrawable(params.drawable);
    }

    public static final class Builder {
        Drawable drawable;

        public Builder setWeight(int weight) { return this; }
        public Builder setSize(int sizePx) { return this; }
        public Builder setColor(int state, int color) { return this; }
        public Builder setSecondaryColor(int state, int color) { return this; }
        public Builder setScale(int scale) { return this; }
        public Builder setShape(int shape) { return this; }
        public Builder setStyle(String style) { return this; }
        public Builder setFilled(boolean filled) { return this; }
        public Builder setEnabled(boolean enabled) { return this; }
        public Builder setSymbolType(SymbolType type) { return this; }
        public Builder setDrawable(Drawable drawable) { this.drawable = drawable; return this; }
    }
}
