/*
 * Copies the app's generated styleable arrays and their attribute indexes for the check box and
 * radio button into constants of one class.
 */
package checkbox;

import com.vivo.minigamecenter.R;

/** Styleable arrays and indexes of the kit's check box and radio button. */
public final class OriginUiAttrIds {
    /**
     * Private constructor, so no instance is made.
     */
    private OriginUiAttrIds() {}

    /**
     * The check box's attribute array. The index constants below are positions in it, read from
     * the TypedArray that obtainStyledAttributes returns for this array.
     */
    public static final int[] VCheckBox_Style = R.styleable.VCheckBox_Style;
    public static final int VCheckBox_Style_type_id = R.styleable.VCheckBox_Style_type_id;
    public static final int VCheckBox_Style_checkbox_compat_type = R.styleable.VCheckBox_Style_checkbox_compat_type;
    public static final int VCheckBox_Style_checkbox_disable_global_theme = R.styleable.VCheckBox_Style_checkbox_disable_global_theme;
    public static final int VCheckBox_Style_checkbox_follow_sys_color = R.styleable.VCheckBox_Style_checkbox_follow_sys_color;
    public static final int VCheckBox_Style_VCheckBox_Background = R.styleable.VCheckBox_Style_VCheckBox_Background;
    public static final int VCheckBox_Style_VCheckBox_Frame = R.styleable.VCheckBox_Style_VCheckBox_Frame;
    public static final int VCheckBox_Style_VCheckBox_Tick = R.styleable.VCheckBox_Style_VCheckBox_Tick;
    /**
     * paddingStart is read through this array like the kit's own attributes.
     */
    public static final int VCheckBox_Style_android_paddingStart = R.styleable.VCheckBox_Style_android_paddingStart;

    /**
     * The radio button's array. The indexes below apply to this array only, not to
     * VCheckBox_Style.
     */
    public static final int[] VRadioButton_Style = R.styleable.VRadioButton_Style;
    public static final int VRadioButton_Style_radio_compat_type = R.styleable.VRadioButton_Style_radio_compat_type;
    public static final int VRadioButton_Style_radio_follow_sys_color = R.styleable.VRadioButton_Style_radio_follow_sys_color;
    public static final int VRadioButton_Style_VRadioButton_Background = R.styleable.VRadioButton_Style_VRadioButton_Background;
    public static final int VRadioButton_Style_VRadioButton_Frame = R.styleable.VRadioButton_Style_VRadioButton_Frame;
    /**
     * paddingStart again, but as its position within the radio button's array.
     */
    public static final int VRadioButton_Style_android_paddingStart = R.styleable.VRadioButton_Style_android_paddingStart;
}
