// Stand-in for the system's symbol-font manager (a ROM facility, not in this tree): it builds icon
// drawables (FontSymbolDrawable) from code points of the system's symbol font and tints, sizes and
// weights them. Plain Android has no symbol font: the version is 0, no drawable is built, and the
// calls that take a drawable leave any other drawable as it is.
package fontsymbol;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

public class FontSymbolManager {
    private static final FontSymbolManager INSTANCE = new FontSymbolManager();

    public static FontSymbolManager getInstance() { return INSTANCE; }

    /** Version of the system's symbol font; 0: none. */
    public static int getSymbolVersion() { return 0; }

    /** The symbol drawable for params; null without a symbol font. */
    public Object createDrawable(Context context, SymbolParams params) { return null; }

    /** Font weight of a symbol drawable. */
    public void applyWeight(Drawable drawable, int weight) {}

    /** Colours of a symbol drawable (colorType 0: the given colours). */
    public void applySymbolIconColor(Drawable drawable, int colorType, ColorStateList colors) {}

    /** Size of a symbol drawable's glyph (px). */
    public void applySymbolIconSizeChange(Drawable drawable, float size) {}

    /** What a symbol drawable shows. */
    public static class SymbolParams {
        public boolean autoMirror, tintEnabled;
        public int unicode, styleType, resId;
        public SymbolType symbolType;
        public ColorType colorType;

        public SymbolParams setAutoMirror(boolean v) { autoMirror = v; return this; }
        public SymbolParams setUnicode(int v) { unicode = v; return this; }
        public SymbolParams setSymbolType(SymbolType v) { symbolType = v; return this; }
        public SymbolParams setColorType(ColorType v) { colorType = v; return this; }
        public SymbolParams setTintEnabled(boolean v) { tintEnabled = v; return this; }
        public SymbolParams setStyleType(int v) { styleType = v; return this; }
        public SymbolParams setResId(int v) { resId = v; return this; }
    }
}
