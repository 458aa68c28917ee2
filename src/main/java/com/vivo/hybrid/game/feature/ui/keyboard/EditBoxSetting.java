/*
 * Holds the options for one EditBoxDialog, built from the showKeyboard JSON by fromSettingItem
 * with a default for each missing key.
 */
package com.vivo.hybrid.game.feature.ui.keyboard;

import android.app.Activity;

import org.json.JSONObject;

public class EditBoxSetting {
    public static final String PARAM_KEY_DEFAULT_VALUE = "defaultValue";
    public static final String PARAM_KEY_MAX_LENGTH = "maxLength";
    public static final String PARAM_KEY_IS_MULTILINE = "multiple";
    public static final String PARAM_KEY_CONFIRM_HOLD = "confirmHold";
    public static final String PARAM_KEY_CONFIRM_TYPE = "confirmType";
    public static final String PARAM_KEY_INPUT_TYPE = "inputType";

    public Activity mActivity;
    public String mDefaultValue;
    public int mMaxLength;
    /**
     * Boxed flags: fromSettingItem always sets them, while the constructor alone leaves them null,
     * and the dialog unboxes them when handling confirm.
     */
    public Boolean mIsMultiline;
    public Boolean mConfirmHold;
    public String mConfirmType;
    public String mInputType;

    public EditBoxSetting(Activity activity) { mActivity = activity; }

    /**
     * Missing keys fall back to empty default text, max length 10000, single line, no confirm
     * hold, confirm type done and input type text; the multiline flag is read from the key
     * multiple.
     */
    public static EditBoxSetting fromSettingItem(Activity activity, JSONObject jsonObject) {
        String defaultValue = jsonObject.optString(PARAM_KEY_DEFAULT_VALUE, "");
        int maxLength = jsonObject.optInt(PARAM_KEY_MAX_LENGTH, 10000);
        Boolean isMultiline = jsonObject.optBoolean(PARAM_KEY_IS_MULTILINE, false);
        Boolean confirmHold = jsonObject.optBoolean(PARAM_KEY_CONFIRM_HOLD, false);
        String confirmType = jsonObject.optString(PARAM_KEY_CONFIRM_TYPE, "done");
        String inputType = jsonObject.optString(PARAM_KEY_INPUT_TYPE, "text");

        EditBoxSetting setting = new EditBoxSetting(activity);
        setting.mDefaultValue = defaultValue;
        setting.mMaxLength = maxLength;
        setting.mIsMultiline = isMultiline;
        setting.mConfirmType = confirmType;
        setting.mConfirmHold = confirmHold;
        setting.mInputType = inputType;

        return setting;
    }
}
