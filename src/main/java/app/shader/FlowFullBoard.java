/*
 * Wraps the flow_full raw shader resource and has a single setter, which writes the float uniform
 * uAlpha.
 */
package app.shader;

import android.content.Context;

import resources.RawShaders;
import shaderbase.RawResourceShader;

public class FlowFullBoard extends RawResourceShader {
    public FlowFullBoard(Context context) {
        super(context, RawShaders.flow_full);
    }

    public void setAlpha(float alpha) {
        FlowFullFloatSetter.apply(this, "uAlpha", alpha);
    }
}
