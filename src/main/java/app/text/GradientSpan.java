/*
 * Paints the spanned text with a vertical linear gradient running from the start color at y 0 to
 * the end color at y height.
 */
package app.text;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class GradientSpan extends CharacterStyle implements UpdateAppearance {

    public int startColor;
    public int endColor;
    public int height;

    public GradientSpan(int start, int end, int height) {
        this.startColor = start;
        this.endColor = end;
        this.height = height;
    }


    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Only y varies, so shading runs top to bottom in drawing coordinates, and CLAMP gives
        // points outside 0..height the nearest end color; a new shader is built on each update.
        textPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) this.height, this.startColor, this.endColor, Shader.TileMode.CLAMP));
    }
}
