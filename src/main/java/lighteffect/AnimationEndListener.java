/*
 * Listener given to the effect's P method by attachAnimationEnd. When onAnimationEnd fires and x()
 * returns true, it refreshes the drawable's view through ViewEffectRenderer, subject to withView's
 * view, capability and API checks.
 */
package lighteffect;

import android.view.View;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import support.ViewEffectRenderer;

public class AnimationEndListener implements com.vivo.systemlighteffect.ambientlight.a_2.a_3 {
    public final AmbientLightDrawable drawable;
    public final AmbientLightEffect effect;

    public AnimationEndListener(AmbientLightDrawable drawable, AmbientLightEffect effect) {
        this.drawable = drawable;
        this.effect = effect;
    }

    public static void refreshAfterAnimation(View view) {
        ViewEffectRenderer.refresh(view, 2, 1);
    }

    @Override
    public void onAnimationEnd() {
        if (effect.x()) {
            drawable.withView(AnimationEndListener::refreshAfterAnimation);
        }
    }
}
