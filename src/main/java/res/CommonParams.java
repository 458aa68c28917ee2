package res;

import com.vivo.minigamecenter.R;

/** Resources of the smart window's page host. */
public final class CommonParams {
    private CommonParams() {}

    public static final int fake_activity_theme = R.style.SmartWinFakeActivityTheme;
}
