package com.vivo.hybrid.game.runtime.hapjs.common.utils;

import java.io.File;

/** A game card is installed under its package name with a card suffix, apart from the full game. */
public final class GameCardUtils {
    public static final String CARD_SUFFIX = ".gamecard";

    private GameCardUtils() {
    }

    public static boolean isGameCard(String pkg) {
        return pkg != null && pkg.endsWith(CARD_SUFFIX);
    }

    public static String getGameCardFullName(String pkg) {
        return pkg == null || isGameCard(pkg) ? pkg : pkg + CARD_SUFFIX;
    }

    public static String getRealPackageName(String pkg) {
        return isGameCard(pkg) ? pkg.substring(0, pkg.length() - CARD_SUFFIX.length()) : pkg;
    }

    /** Copies a directory tree; false when anything fails. */
    public static boolean copyDirectoryResult(File from, File to) {
        if (from.isDirectory()) {
            File[] children = from.listFiles();
            if (!FileUtils.mkdirs(to) || children == null) {
                return false;
            }
            for (File child : children) {
                if (!copyDirectoryResult(child, new File(to, child.getName()))) {
                    return false;
                }
            }
            return true;
        }
        return FileUtils.copyFile(from, to);
    }
}
