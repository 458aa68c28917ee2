/*
 * Wraps the flow_trial_color raw shader resource. It sets a color, position, alpha, length and
 * three curves given as pairs of control points. The color can come as a packed int or as separate
 * channels, and both routes end in one float4 uniform.
 */
package app.shader;

import android.content.Context;

import resources.RawShaders;
import shaderbase.RawResourceShader;

public class FlowTrialColorBoard extends RawResourceShader {
    public FlowTrialColorBoard(Context context) {
        super(context, RawShaders.flow_trial_color);
    }

    /**
     * Unpacks a packed ARGB int, whose top byte is alpha, followed by red, green and blue. For
     * example, 0x80FF4000 gives r 255, g 64, b 0 and a 128. The & 0xFF masks stop the sign
     * extension of a negative int, whose alpha is 128 or more, from spilling into a.
     */
    public void setColor(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        int a = (color >> 24) & 0xFF;
        setColorRgba(r, g, b, a);
    }

    /**
     * Each channel is divided by 255 to map 0–255 onto 0–1, so 128 becomes about 0.502; the
     * uniform takes the channels in RGBA order.
     */
    public void setColorRgba(int r, int g, int b, int a) {
        FlowTrialColorFloat4Setter.apply(this, "uColor", r / 255f, g / 255f, b / 255f, a / 255f);
    }

    public void setPosition(float pos) {
        FlowTrialColorFloatSetter.apply(this, "uPos", pos);
    }

    public void setAlpha(float alpha) {
        FlowTrialColorFloatSetter.apply(this, "uAlpha", alpha);
    }

    /**
     * Reads four values: cp[0] and cp[1] form the first point and cp[2] and cp[3] the second; the
     * vertical setters below use the same layout.
     */
    public void setHorizontalControlPoints(float[] cp) {
        FlowTrialColorFloat2Setter.apply(this, "uHorCP1", cp[0], cp[1]);
        FlowTrialColorFloat2Setter.apply(this, "uHorCP2", cp[2], cp[3]);
    }

    public void setVerticalControlPoints(float[] cp) {
        FlowTrialColorFloat2Setter.apply(this, "uVerCP1", cp[0], cp[1]);
        FlowTrialColorFloat2Setter.apply(this, "uVerCP2", cp[2], cp[3]);
    }

    public void setVerticalIndentControlPoints(float[] cp) {
        FlowTrialColorFloat2Setter.apply(this, "uVerIndentCP1", cp[0], cp[1]);
        FlowTrialColorFloat2Setter.apply(this, "uVerIndentCP2", cp[2], cp[3]);
    }

    public void setLength(float length) {
        FlowTrialColorFloatSetter.apply(this, "uLength", length);
    }
}
