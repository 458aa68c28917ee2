/*
 * R dimension ids of the common game views; each field holds an id, not a size.
 */
package app.gamestart;

import com.vivo.minigamecenter.R;

/** Dimension ids of the common game views. */
public final class DimenIds {
    private DimenIds() {}

    public static final int mini_page_margin = R.dimen.mini_page_margin;
    public static final int mini_size_3 = R.dimen.mini_size_3;
    public static final int mini_widgets_base_size_30 = R.dimen.mini_widgets_base_size_30;
}
