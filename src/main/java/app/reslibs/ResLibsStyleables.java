package app.reslibs;

import com.vivo.minigamecenter.R;

/** Styleable attributes of the app's font text views. */
public final class ResLibsStyleables {
    private ResLibsStyleables() {}

    public static final int[] MiniGameTextView = R.styleable.MiniGameTextView;
    public static final int MiniGameTextView_fontLimit = R.styleable.MiniGameTextView_fontLimit;
}
