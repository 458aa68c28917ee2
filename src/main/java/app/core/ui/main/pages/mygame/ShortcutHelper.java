package app.core.ui.main.pages.mygame;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.vivo.hybrid.game.main.center.GameCenterActivity;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.ShortcutManager;

import app.core.ui.main.R;

/**
 * The game center's desktop shortcut: a pinned shortcut that opens the old desktop entry
 * {@link GameCenterActivity}, with the game center's icon.
 */
public final class ShortcutHelper {
    public static final String SHORTCUT_ID = GameCenterActivity.class.getName();

    private ShortcutHelper() {
    }

    public static boolean isShortcutAdded(Context context) {
        return ShortcutManager.hasShortcutInstalled(context, SHORTCUT_ID);
    }

    /**
     * Asks the launcher to pin the shortcut, labelled name or, when null, the app's label; from
     * names the page that asks (no file shows a use for it). False when the launcher can't pin.
     */
    public static boolean addShortcut(Context context, String name, String from) {
        CharSequence label = name != null ? name : context.getApplicationInfo().loadLabel(context.getPackageManager());
        Intent intent = new Intent(context, GameCenterActivity.class).setAction(Intent.ACTION_MAIN);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, SHORTCUT_ID).setShortLabel(label)
                .setIcon(IconCompat.createWithResource(context, R.drawable.game_center_icon))
                .setIntent(intent).build();
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context)
                && ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
