package app.privacy3;

import com.vivo.minigamecenter.R;

/** Strings of the privacy dialogs. */
public final class StringRes {
    public final static int origin_privacy_dialog_radio_button_name_rom13_5 = R.string.origin_privacy_dialog_radio_button_name_rom13_5;
}
