/*
 * A mutable holder whose setters each assign one field and return the same object. A caller can
 * chain them, for example new BlurConfig().setBlurRadius(r).setCorner(spec). The fields are
 * public, so they can also be read directly.
 */
package blur;

/** A customized blur: the colours and alphas of its layers, its radius, type and modes, and its corners. */
public class BlurConfig {
    /**
     * Any of these ints that is never set stays 0.
     */
    public int primaryColor, secondaryColor, blurType, blurLevel, blendMode, maskMode, cornerStyle;
    /**
     * Any of these alphas or the radius that is never set stays 0f.
     */
    public float primaryAlpha, secondaryAlpha, blendAlpha, blurRadius, overlayAlpha;
    /**
     * Null until setCorner is called.
     */
    public BlurSpec corner;

    /**
     * Each setter returns this, which is what makes chaining work.
     */
    public BlurConfig setPrimaryColor(int color) { primaryColor = color; return this; }
    public BlurConfig setPrimaryAlpha(float alpha) { primaryAlpha = alpha; return this; }
    public BlurConfig setSecondaryColor(int color) { secondaryColor = color; return this; }
    public BlurConfig setSecondaryAlpha(float alpha) { secondaryAlpha = alpha; return this; }
    public BlurConfig setBlendAlpha(float alpha) { blendAlpha = alpha; return this; }
    public BlurConfig setBlurRadius(float radius) { blurRadius = radius; return this; }
    public BlurConfig setOverlayAlpha(float alpha) { overlayAlpha = alpha; return this; }
    public BlurConfig setBlurType(int type) { blurType = type; return this; }
    public BlurConfig setBlurLevel(int level) { blurLevel = level; return this; }
    public BlurConfig setBlendMode(int mode) { blendMode = mode; return this; }
    public BlurConfig setMaskMode(int mode) { maskMode = mode; return this; }
    public BlurConfig setCornerStyle(int style) { cornerStyle = style; return this; }
    public BlurConfig setCorner(BlurSpec corner) { this.corner = corner; return this; }
}
