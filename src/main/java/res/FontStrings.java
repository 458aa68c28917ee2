package res;

import com.vivo.minigamecenter.R;

/** Strings of the text and image buttons. */
public final class FontStrings {
    private FontStrings() {}

    public static final int talkback_button = R.string.talkback_button;
}
