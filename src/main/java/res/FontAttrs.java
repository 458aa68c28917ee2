package res;

import com.vivo.minigamecenter.R;

/** Attributes of the text and image buttons. */
public final class FontAttrs {
    private FontAttrs() {}

    public static final int[] VTextButton = R.styleable.VTextButton;
    public static final int VTextButton_openV = R.styleable.VTextButton_openV;
}
