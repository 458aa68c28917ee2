/*
 * Value object for one symbol icon: code point, color type, symbol type, resource id and a mirror
 * flag; equals and hashCode use the first four only, so as a HashMap key its identity ignores
 * mirroring.
 */
package app.toolbar.util;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.Objects;

public class SymbolIconInfo {
    /**
     * Fields are public and mutable; changing unicode, iconResId, colorType or symbolType of an
     * instance already stored as a map key changes its hash and hides the entry from lookups.
     */
    public ColorType colorType;
    public int iconResId;
    public boolean isAutoMirror;
    public SymbolType symbolType;
    public int unicode;

    public SymbolIconInfo(int unicode, ColorType color, SymbolType type, int resId) {
        // These defaults are overwritten by the arguments right after, so a null color or type
        // argument ends up stored as null.
        this.colorType = ColorType.ICON_G2;
        this.symbolType = SymbolType.VTOOLBAR_ICON;
        this.isAutoMirror = false;
        this.unicode = unicode;
        this.colorType = color;
        this.iconResId = resId;
        this.symbolType = type;
    }

    public ColorType getColorType() {
        return this.colorType;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public SymbolType getSymbolType() {
        return this.symbolType;
    }

    public int getUnicode() {
        return this.unicode;
    }

    public boolean isAutoMirror() {
        return this.isAutoMirror;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means an instance of a subclass never equals a base instance, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SymbolIconInfo vToolbarSymbolIconInfo = (SymbolIconInfo) o;
        return this.unicode == vToolbarSymbolIconInfo.unicode && this.iconResId == vToolbarSymbolIconInfo.iconResId && this.colorType == vToolbarSymbolIconInfo.colorType && this.symbolType == vToolbarSymbolIconInfo.symbolType;
    }

    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects hash alike;
        // isAutoMirror is left out of both.
        return Objects.hash(Integer.valueOf(this.unicode), this.colorType, Integer.valueOf(this.iconResId), this.symbolType);
    }

    public String toString() {
        return "VToolbarSymbolIconInfo{unicode=" + this.unicode + ", colorRes=" + this.colorType + ", iconResId=" + this.iconResId + ", mType=" + this.symbolType + ", isAutoMirror=" + this.isAutoMirror + '}';
    }

    public SymbolIconInfo(int unicode, ColorType color, SymbolType type, int resId, boolean isAutoMirror) {
        this.colorType = ColorType.ICON_G2;
        this.symbolType = SymbolType.VTOOLBAR_ICON;
        this.isAutoMirror = false;
        this.unicode = unicode;
        this.colorType = color;
        this.iconResId = resId;
        this.symbolType = type;
        this.isAutoMirror = isAutoMirror;
    }
}
