package checkbox;

import com.vivo.minigamecenter.R;

/** Default styles of the kit's check box and radio button (they hold the drawables by attribute). */
public final class OriginUiStyleIds {
    private OriginUiStyleIds() {}

    public static final int VCheckBox_Default = R.style.VCheckBox_Default;
    public static final int VRadioButton_Default = R.style.VRadioButton_Default;
}
