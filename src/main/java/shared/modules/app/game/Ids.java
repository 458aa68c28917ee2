package shared.modules.app.game;

import app.core.ui.main.R;

/** The view ids of the old game-center title bar. */
public final class Ids {
    public static final int back_icon = R.id.back_icon;
    public static final int title_only = R.id.title_only;
    public static final int title_back = R.id.title_back;

    private Ids() {
    }
}
