package app.privacy3;

import com.vivo.minigamecenter.R;

/** Layouts of the privacy dialogs. */
public final class LayoutRes {
    public final static int torviria_dialog_privacy_retain_rom14 = R.layout.torviria_dialog_privacy_retain_rom14;
}
