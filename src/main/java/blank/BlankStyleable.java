package blank;

import com.vivo.minigamecenter.R;

/** The app's styleable ids that the blank views read. */
public final class BlankStyleable {
    public static final int[] VBlankTextView = R.styleable.VBlankTextView;
    public static final int VBlankTextView_VBlankTextViewTextColor = R.styleable.VBlankTextView_VBlankTextViewTextColor;
}
