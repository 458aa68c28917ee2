/*
 * Wraps the waves scan raw shader resource and sets its size, gradient factors, base level, alpha
 * and hump data. The hump data goes out as array uniforms.
 */
package app.shader;

import android.content.Context;

import resources.RawShaders;
import shaderbase.RawResourceShader;

public class WavesScanBoard extends RawResourceShader {
    public WavesScanBoard(Context context) {
        super(context,RawShaders.waves_scan_light_effect);
    }

    public void setSize(float width, float height) {
        WavesScanFloat2Setter.apply(this, "uSize", width, height);
    }

    public void setGradientFactor(float factor) {
        WavesScanFloatSetter.apply(this, "uGradientFactor", factor);
    }

    public void setDownGradientFactor(float factor) {
        WavesScanFloatSetter.apply(this, "downGradientFactor", factor);
    }

    public void setBaseLevel(float baseLevel) {
        WavesScanFloatSetter.apply(this, "uBaseLevel", baseLevel);
    }

    /**
     * humpX and humpHeight go out as two separate array uniforms and are matched by index, so
     * element i of each describes the same hump. Their lengths must fit the sizes the shader
     * declares.
     */
    public void setHumps(float[] humpX, float[] humpHeight) {
        WavesScanFloatArraySetter.apply(this, "uHumpX", humpX);
        WavesScanFloatArraySetter.apply(this, "uHumpHeight", humpHeight);
    }

    /**
     * Sent as its own array, which pairs by index with the position and height arrays.
     */
    public void setHumpSigma(float[] humpSigma) {
        WavesScanFloatArraySetter.apply(this, "uHumpSigma", humpSigma);
    }

    public void setAlpha(float alpha) {
        WavesScanFloatSetter.apply(this, "uAlpha", alpha);
    }
}
