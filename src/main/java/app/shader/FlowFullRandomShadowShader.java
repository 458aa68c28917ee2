/*
 * Builds a RuntimeShader from the random flow shadow raw resource string and exposes two float
 * uniforms, uShadowSize and uShadowIntensity, which it sets through a static helper.
 */
package app.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import resources.RawShaders;
import utils.RawResourceReader;

public class FlowFullRandomShadowShader extends RuntimeShader {
    public FlowFullRandomShadowShader(Context context) {
        super(RawResourceReader.readString(context, RawShaders.flow_full_random_shadow));
    }

    public void setShadowSize(float size) {
        FlowShadowFloatSetter.apply(this, "uShadowSize", size);
    }

    public void setShadowIntensity(float intensity) {
        FlowShadowFloatSetter.apply(this, "uShadowIntensity", intensity);
    }
}
