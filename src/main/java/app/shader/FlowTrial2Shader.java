/*
 * Builds a RuntimeShader from the flow_trial2 raw resource string. It sets position, alpha and
 * length as single floats, and three curves as pairs of float2 control points.
 */
package app.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import resources.RawShaders;
import utils.RawResourceReader;

public class FlowTrial2Shader extends RuntimeShader {
    public FlowTrial2Shader(Context context) {
        super(RawResourceReader.readString(context, RawShaders.flow_trial2));
    }

    public void setPosition(float pos) {
        FlowTrial2FloatSetter.apply(this, "uPos", pos);
    }

    public void setAlpha(float alpha) {
        FlowTrial2FloatSetter.apply(this, "uAlpha", alpha);
    }

    /**
     * Each control-point setter reads four values from cp: indices 0 and 1 form the first float2
     * uniform and 2 and 3 the second. An array with fewer than four elements throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setHorizontalControlPoints(float[] cp) {
        FlowTrial2Float2Setter.apply(this, "uHorCP1", cp[0], cp[1]);
        FlowTrial2Float2Setter.apply(this, "uHorCP2", cp[2], cp[3]);
    }

    public void setVerticalControlPoints(float[] cp) {
        FlowTrial2Float2Setter.apply(this, "uVerCP1", cp[0], cp[1]);
        FlowTrial2Float2Setter.apply(this, "uVerCP2", cp[2], cp[3]);
    }

    public void setVerticalIndentControlPoints(float[] cp) {
        FlowTrial2Float2Setter.apply(this, "uVerIndentCP1", cp[0], cp[1]);
        FlowTrial2Float2Setter.apply(this, "uVerIndentCP2", cp[2], cp[3]);
    }

    public void setLength(float length) {
        FlowTrial2FloatSetter.apply(this, "uLength", length);
    }
}
