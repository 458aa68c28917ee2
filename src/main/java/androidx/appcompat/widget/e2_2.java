package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The title bar's collapsing listener: the bar tells a collapsing layout of each change to its
 * title, subtitle, size, colours, menu scale and background.
 */
public interface e2_2 {
    /** The title was set. */
    void onTitleSet(CharSequence title);

    /** The bar's size changed. */
    void onToolbarSizeChanged(int width, int height);

    /** The subtitle was set. */
    void onSubtitleSet(CharSequence subtitle);

    /** The title colour changed. */
    void onTitleColorChanged(ColorStateList titleColor);

    /** The background alpha changed. */
    void onBackgroundAlphaChanged(float alpha);

    /** The subtitle colour changed. */
    void onSubtitleColorChanged(ColorStateList subtitleColor);

    /** The title text size changed (px). */
    void onTitleTextSizeChanged(float titleTextSizePx);

    /** The title text changed. */
    void onTitleTextChanged(CharSequence titleText);

    /** The view that stands for the collapsing layout, if any. */
    View getCollapsingLayoutView();

    /** The subtitle text size changed (px). */
    void onSubtitleTextSizeChanged(float subtitleTextSizePx);

    /** The menu scale changed. */
    void onMenuScaleChanged(float menuScale);

    /** The bar's background changed; true when the listener took it over. */
    boolean onBackgroundChanged(Drawable drawable);

    /** The title's visibility changed. */
    void onTitleVisibilityChanged(boolean visibility);

    /** A view moved by the given fraction. */
    void onViewPositionChanged(View view, float posFraction);
}
