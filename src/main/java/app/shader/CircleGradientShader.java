/*
 * Builds a RuntimeShader from the circle gradient raw resource string and exposes only its feather
 * uniform, which it sets through a static float helper.
 */
package app.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import resources.RawShaders;
import utils.RawResourceReader;

public class CircleGradientShader extends RuntimeShader {
    public CircleGradientShader(Context context) {
        super(RawResourceReader.readString(context, RawShaders.circle_gradient));
    }

    public void setFeather(float feather) {
        CircleGradientFloatSetter.apply(this, "feather", feather);
    }
}
