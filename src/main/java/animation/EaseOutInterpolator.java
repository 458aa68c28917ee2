/*
 * Eases out by returning scale times one minus (1 - input) raised to 4.5, so progress starts fast
 * and flattens near the end; input 0.5 gives about 0.956.
 */
package animation;

import android.view.animation.Interpolator;

public class EaseOutInterpolator implements Interpolator {

    public final float   factor = 1.5f;
    public       float   scale  = 1.0f;

    @Override
    public float getInterpolation(float input) {
        float x = 1.0f - input;
        return scale * (1.0f - ((float) Math.pow(x, 4.5)));
    }

}
