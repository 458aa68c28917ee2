package anim;

import android.animation.Animator;

/** Told when a menu item's show or hide animation ends (the animation, or null when none ran). */
public interface AnimationEndListener {
    void onAnimationEnd(Animator animation);
}
