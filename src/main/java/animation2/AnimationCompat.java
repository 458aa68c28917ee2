/*
 * Returns the platform Animatable2.AnimationCallback class object as a raw Class.
 */
package animation2;

import android.graphics.drawable.Animatable2;

public final class AnimationCompat {

    public static Class getAnimationCallbackClass() {
        return Animatable2.AnimationCallback.class;
    }

}
