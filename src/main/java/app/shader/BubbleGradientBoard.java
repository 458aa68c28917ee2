/*
 * Wraps the bubble gradient shader, a raw resource, and sets its size and the bottom edges and
 * alphas of the areas it stacks from the top.
 */
package app.shader;

import android.content.Context;

import resources.RawShaders;
import shaderbase.RawResourceShader;

public class BubbleGradientBoard extends RawResourceShader {
    public BubbleGradientBoard(Context context) {
        super(context, RawShaders.bubble_gradient_light);
    }

    public void setSize(float width, float height) {
        BubbleGradientFloat2Setter.apply(this, "uSize", width, height);
    }

    /**
     * The rates are fractions of height and the bottoms add up in turn: height 200, rate1 0.25 and
     * rate2 0.5 give uArea1Bottom 50 and uArea2Bottom 50 + 100 = 150.
     */
    public void setBottomAreas(float height, float rate1, float rate2) {
        float bottomHeight1 = height * rate1;
        float bottomHeight2 = bottomHeight1 + height * rate2;
        BubbleGradientFloatSetter.apply(this, "uArea1Bottom", bottomHeight1);
        BubbleGradientFloatSetter.apply(this, "uArea2Bottom", bottomHeight2);
    }

    public void setBottomAlphas(float a1, float a2, float a3) {
        BubbleGradientFloatSetter.apply(this, "uArea1BottomAlpha", a1);
        BubbleGradientFloatSetter.apply(this, "uArea2BottomAlpha", a2);
        BubbleGradientFloatSetter.apply(this, "uArea3BottomAlpha", a3);
    }
}
