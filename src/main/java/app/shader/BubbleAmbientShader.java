/*
 * Builds a RuntimeShader from the bubble ambient source, which is read as a string from a raw
 * resource. It then sets the size, alpha and a three-stop gradient as uniforms through static
 * helpers.
 */
package app.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import resources.RawShaders;
import utils.RawResourceReader;

@Deprecated
public class BubbleAmbientShader extends RuntimeShader {
    public BubbleAmbientShader(Context context) {
        super(RawResourceReader.readString(context, RawShaders.bubble_ambient_light));
    }

    public void setSize(float width, float height) {
        BubbleAmbientFloat2Setter.apply(this, "size", width, height);
    }

    public void setAlpha(float alpha) {
        BubbleAmbientFloatSetter.apply(this, "uAlpha", alpha);
    }

    /**
     * Each stop goes out as its own float uniform, three positions followed by the alpha at each
     * one; the values are sent as given, with no check on their order or range.
     */
    public void setGradientStops(float startPos, float midPos, float endPos, float startAlpha, float midAlpha, float endAlpha) {
        BubbleAmbientFloatSetter.apply(this, "startPos", startPos);
        BubbleAmbientFloatSetter.apply(this, "midPos", midPos);
        BubbleAmbientFloatSetter.apply(this, "endPos", endPos);
        BubbleAmbientFloatSetter.apply(this, "startAlpha", startAlpha);
        BubbleAmbientFloatSetter.apply(this, "midAlpha", midAlpha);
        BubbleAmbientFloatSetter.apply(this, "endAlpha", endAlpha);
    }
}
