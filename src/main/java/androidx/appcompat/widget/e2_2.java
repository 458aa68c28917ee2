package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The title bar's collapsing listener: the bar tells a collapsing layout of each change to its
 * title, subtitle, size, colours, menu scale and background (the one-letter names are the ones its
 * implementer overrides).
 */
public interface e2_2 {
    /** The title was set. */
    void a(CharSequence title);

    /** The bar's size changed. */
    void b(int width, int height);

    /** The subtitle was set. */
    void c(CharSequence subtitle);

    /** The title colour changed. */
    void d(ColorStateList titleColor);

    /** The background alpha changed. */
    void e(float alpha);

    /** The subtitle colour changed. */
    void f(ColorStateList subtitleColor);

    /** The title text size changed (px). */
    void g(float titleTextSizePx);

    /** The title text changed. */
    void h(CharSequence titleText);

    /** The view that stands for the collapsing layout, if any. */
    View i();

    /** The subtitle text size changed (px). */
    void j(float subtitleTextSizePx);

    /** The menu scale changed. */
    void k(float menuScale);

    /** The bar's background changed; true when the listener took it over. */
    boolean l(Drawable drawable);

    /** The title's visibility changed. */
    void m(boolean visibility);

    /** A view moved by the given fraction. */
    void n(View view, float posFraction);
}
