package app.core.ui.main.utils;

import android.view.View;

/** Moves and fades a view; a null view is left alone. */
public final class AnimUtils {
    private AnimUtils() {
    }

    public static void setTranslationY(View view, float translationY) {
        if (view != null) {
            view.setTranslationY(translationY);
        }
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }
}
