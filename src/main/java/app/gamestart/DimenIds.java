package app.gamestart;

import com.vivo.minigamecenter.R;

/** Dimension ids of the common game views. */
public final class DimenIds {
    private DimenIds() {}

    public static final int mini_page_margin = R.dimen.mini_page_margin;
}
