/*
 * The CardHeaderView styleable array and its index constants, for reading the header's attributes
 * through obtainStyledAttributes.
 */
package app.gamestart;

import com.vivo.minigamecenter.R;

/** Styleable attributes of the card header. */
public final class StyleableIds {
    private StyleableIds() {}

    /**
     * The array is shared, not copied, so writing into it changes R.styleable.CardHeaderView too.
     */
    public static final int[] CardHeaderView = R.styleable.CardHeaderView;
    /**
     * These are indexes into the TypedArray, not resource ids.
     */
    public static final int CardHeaderView_leftIcon = R.styleable.CardHeaderView_leftIcon;
    public static final int CardHeaderView_leftText = R.styleable.CardHeaderView_leftText;
    public static final int CardHeaderView_rightIcon = R.styleable.CardHeaderView_rightIcon;
    public static final int CardHeaderView_rightText = R.styleable.CardHeaderView_rightText;
}
