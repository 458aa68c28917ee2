package com.vivo.hybrid.game.runtime.hapjs.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import java.util.Collections;

/**
 * A game's desktop shortcut, one per package (its id), opening the game the way the app's lists do:
 * vminigame://app/<package> in this app, with the launch source.
 */
public final class ShortcutManager {
    private ShortcutManager() {
    }

    public static boolean hasShortcutInstalled(Context context, String pkg) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        android.content.pm.ShortcutManager manager = context.getSystemService(android.content.pm.ShortcutManager.class);
        for (android.content.pm.ShortcutInfo info : manager.getPinnedShortcuts()) {
            if (pkg.equals(info.getId())) {
                return true;
            }
        }
        return false;
    }

    /** Asks the launcher to pin the shortcut; false when it can't or the icon doesn't load. */
    public static boolean install(Context context, String pkg, String name, Uri iconUri, Source source) {
        ShortcutInfoCompat info = build(context, pkg, name, iconUri, source);
        return info != null && ShortcutManagerCompat.isRequestPinShortcutSupported(context)
                && ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }

    /** Pinned shortcuts can't be removed by an app: they are disabled with this message. */
    public static boolean uninstall(Context context, String pkg, String name) {
        ShortcutManagerCompat.disableShortcuts(context, Collections.singletonList(pkg), name);
        return true;
    }

    /** A game may turn the system's add-shortcut prompt off; nothing here turns it off. */
    public static boolean isSystemPromptEnabledByApp(String pkg) {
        return true;
    }

    public static boolean update(Context context, String pkg, String name, Uri iconUri) {
        ShortcutInfoCompat info = build(context, pkg, name, iconUri, null);
        return info != null && ShortcutManagerCompat.updateShortcuts(context, Collections.singletonList(info));
    }

    private static ShortcutInfoCompat build(Context context, String pkg, String name, Uri iconUri, Source source) {
        Bitmap icon = IconUtils.getIconBitmap(context, iconUri);
        if (icon == null) {
            return null;
        }
        String uri = "vminigame://app/" + pkg + (source == null ? "" : "?__SRC__=" + Uri.encode(source.toString()));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(context.getPackageName());
        return new ShortcutInfoCompat.Builder(context, pkg).setShortLabel(name).setIcon(IconCompat.createWithBitmap(icon))
                .setIntent(intent).build();
    }
}
