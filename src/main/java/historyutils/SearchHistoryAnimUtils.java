package historyutils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** Fades and slides of the search-history list and tags. */
public final class SearchHistoryAnimUtils {
    public static final Interpolator ITEM_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    public static final Interpolator DELETE_ALL_INTERPOLATOR = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    public static final Interpolator PRIMARY_INTERPOLATOR = new PathInterpolator(0.2f, 0f, 0.1f, 1f);
    public static final Interpolator SECONDARY_INTERPOLATOR = ITEM_INTERPOLATOR;
    public static final Interpolator CENTER_INTERPOLATOR = DELETE_ALL_INTERPOLATOR;

    private SearchHistoryAnimUtils() {}

    /** Fades view from one alpha to another; goneAtEnd hides it when the fade ends. */
    public static void playAlphaAnim(final View view, float from, float to, long duration, Interpolator interpolator, final boolean goneAtEnd) {
        playAlphaAnimWithListener(view, from, to, duration, interpolator, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (goneAtEnd) view.setVisibility(View.GONE);
            }
        });
        if (!goneAtEnd) view.setVisibility(View.VISIBLE);
    }

    public static void playAlphaAnimWithListener(View view, float from, float to, long duration, Interpolator interpolator, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        if (listener != null) animator.addListener(listener);
        animator.start();
    }

    /**
     * Fades an entry out when all history is deleted, over the 350 ms of the title's fade; tags use
     * the interpolator of the view's tag-mode fades, list rows that of the list title.
     */
    public static void playDeleteAllAnim(View view, boolean isTagMode) {
        playAlphaAnimWithListener(view, 1f, 0f, 350L, isTagMode ? PRIMARY_INTERPOLATOR : DELETE_ALL_INTERPOLATOR, null);
    }

    /** Slides moved along x while faded changes alpha, together. */
    public static void playTranslateAlphaAnim(View moved, View faded, float fromX, float toX, float fromAlpha, float toAlpha, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(moved, View.TRANSLATION_X, fromX, toX),
                ObjectAnimator.ofFloat(faded, View.ALPHA, fromAlpha, toAlpha));
        set.setDuration(duration);
        set.setInterpolator(ITEM_INTERPOLATOR);
        set.start();
    }
}
