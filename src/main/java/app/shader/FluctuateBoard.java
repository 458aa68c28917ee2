/*
 * Wraps the fluctuate board raw shader resource and sets its size, gradient, area bottoms and
 * alphas. It has two layout modes, collapsed and expanded, picked through the int uniform
 * uIsExpand. Each mode writes its own set of area bottoms, and any bottom a mode does not write
 * keeps the value sent last.
 */
package app.shader;

import android.content.Context;

import resources.RawShaders;
import shaderbase.RawResourceShader;

public class FluctuateBoard extends RawResourceShader {
    public FluctuateBoard(Context context) {
        super(context, RawShaders.fluctuate_board_light);
    }

    public void setSize(float width, float height) {
        FluctuateBoardFloat2Setter.apply(this, "uSize", width, height);
    }

    public void setGradientType(int type) {
        FluctuateBoardIntSetter.apply(this, "uGradientType", type);
    }

    /**
     * The direction array goes out whole as one uniform, so its length must match the size the
     * shader declares.
     */
    public void setGradientDir(float[] dir) {
        FluctuateBoardFloatArraySetter.apply(this, "uGradientDir", dir);
    }

    public void setGradientWidth(float width) {
        FluctuateBoardFloatSetter.apply(this, "uGradientWidth", width);
    }

    public void setAreaBottomAlphas(float alpha2, float alpha3, float alpha4) {
        FluctuateBoardFloatSetter.apply(this, "uArea2BottomAlpha", alpha2);
        FluctuateBoardFloatSetter.apply(this, "uArea3BottomAlpha", alpha3);
        FluctuateBoardFloatSetter.apply(this, "uArea4BottomAlpha", alpha4);
    }

    /**
     * Collapsed mode stacks the bottoms in turn. Area 2 ends at bottom1 + bottom2, and area 3 ends
     * a further 60% of the remaining height below that. For example, height 300, bottom1 50 and
     * bottom2 50 give 50, 100 and 100 + 200 × 0.6 = 220.
     */
    public void setCollapsedAreas(float height, float bottom1, float bottom2) {
        FluctuateBoardIntSetter.apply(this, "uIsExpand", 0);
        float f = bottom1 + bottom2;
        FluctuateBoardFloatSetter.apply(this, "uArea1Bottom", bottom1);
        FluctuateBoardFloatSetter.apply(this, "uArea2Bottom", f);
        FluctuateBoardFloatSetter.apply(this, "uArea3Bottom", f + (height - f) * 0.6f);
    }

    /**
     * Expanded mode writes only the first two bottoms, so uArea3Bottom keeps whatever a collapsed
     * call last sent.
     */
    public void setExpandedAreas(float bottom1, float bottom2) {
        FluctuateBoardIntSetter.apply(this, "uIsExpand", 1);
        FluctuateBoardFloatSetter.apply(this, "uArea1Bottom", bottom1);
        FluctuateBoardFloatSetter.apply(this, "uArea2Bottom", bottom1 + bottom2);
    }

    public void setBlankWidth(float width) {
        FluctuateBoardFloatSetter.apply(this, "uBlankWidth", width);
    }

    public void setBoardAlpha(float alpha) {
        FluctuateBoardFloatSetter.apply(this, "uAlpha", alpha);
    }
}
