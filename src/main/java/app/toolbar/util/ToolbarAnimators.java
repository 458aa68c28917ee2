/*
 * Holds static hooks for the start, end, cancel and repeat callbacks of FadeAnimator.FadeListener;
 * every body is empty, so each call leaves both the listener and the animator untouched.
 */
package app.toolbar.util;

import android.animation.Animator;

import com.torviria.widget.toolbar.FadeAnimator;

/**
 * FadeListener 各回调的默认空实现。
 */
public final class ToolbarAnimators {

    public static void handleAnimationStart(FadeAnimator.FadeListener listener, Animator animator) {
    }

    public static void handleAnimationEnd(FadeAnimator.FadeListener listener, Animator animator) {
    }

    public static void handleAnimationCancel(FadeAnimator.FadeListener listener, Animator animator) {
    }

    public static void handleAnimationRepeat(FadeAnimator.FadeListener listener, Animator animator) {
    }
}
