/*
 * Wraps the arc transition shader named by a raw resource id and gives it one typed setter per
 * uniform. Each setter passes the uniform name and value to a static helper, which calls the
 * matching setFloatUniform or setIntUniform overload on this instance.
 */
package app.shader;

import android.content.Context;

import resources.RawShaders;
import shaderbase.RawResourceShader;

public class ArcTransBoard extends RawResourceShader {
    public ArcTransBoard(Context context) {
        super(context, RawShaders.arc_trans_board_light);
    }

    public void setTime(float time) {
        ArcTransFloatSetter.apply(this, "iTime", time);
    }

    public void setResolution(float width, float height) {
        ArcTransFloat2Setter.apply(this, "iResolution", width, height);
    }

    public void setInsideRadius(float radius) {
        ArcTransFloatSetter.apply(this, "insideRadius", radius);
    }

    public void setOuterRadius(float radius) {
        ArcTransFloatSetter.apply(this, "outerRadius", radius);
    }

    public void setBrightness(float brightness) {
        ArcTransFloatSetter.apply(this, "brightness", brightness);
    }

    /**
     * The shader takes this flag as an int uniform, so true is sent as 1 and false as 0.
     */
    public void setArcMoving(boolean moving) {
        ArcTransIntSetter.apply(this, "isArcMoving", moving ? 1 : 0);
    }

    /**
     * The whole array goes to one uniform, so its length must match the size the shader declares
     * for color.
     */
    public void setColor(float[] color) {
        ArcTransFloatArraySetter.apply(this, "color", color);
    }

    public void setDisplacementSpeed(float speed) {
        ArcTransFloatSetter.apply(this, "displacementSpeed", speed);
    }
}
