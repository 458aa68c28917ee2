/*
 * Wraps the gradient board mask raw shader resource and sets its size, gradient type, area bottoms
 * and alphas. The two alpha setters differ only in how many area alphas they write.
 */
package app.shader;

import android.content.Context;

import resources.RawShaders;
import shaderbase.RawResourceShader;

public class GradientBoard extends RawResourceShader {
    public GradientBoard(Context context) {
        super(context, RawShaders.gradient_board_mask_light);
    }

    public void setSize(float width, float height) {
        GradientBoardFloat2Setter.apply(this, "uSize", width, height);
    }

    public void setGradientType(int type) {
        GradientBoardIntSetter.apply(this, "uGradientType", type);
    }

    /**
     * The bottoms are fractions of height and add up in turn: height 400, rate1 0.1 and rate2 0.3
     * give uArea1Bottom 40 and uArea2Bottom 40 + 120 = 160.
     */
    public void setBottomAreas(float height, float rate1, float rate2) {
        float bottomHeight1 = height * rate1;
        float bottomHeight2 = bottomHeight1 + height * rate2;
        GradientBoardFloatSetter.apply(this, "uArea1Bottom", bottomHeight1);
        GradientBoardFloatSetter.apply(this, "uArea2Bottom", bottomHeight2);
    }

    /**
     * Writes only two area alphas, so uArea3BottomAlpha keeps any value an earlier
     * setBottomAlphas3 call sent.
     */
    public void setBottomAlphas2(float a1, float a2) {
        GradientBoardFloatSetter.apply(this, "uArea1BottomAlpha", a1);
        GradientBoardFloatSetter.apply(this, "uArea2BottomAlpha", a2);
    }

    public void setBottomAlphas3(float a1, float a2, float a3) {
        GradientBoardFloatSetter.apply(this, "uArea1BottomAlpha", a1);
        GradientBoardFloatSetter.apply(this, "uArea2BottomAlpha", a2);
        GradientBoardFloatSetter.apply(this, "uArea3BottomAlpha", a3);
    }
}
