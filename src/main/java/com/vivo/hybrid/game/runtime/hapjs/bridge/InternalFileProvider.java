package com.vivo.hybrid.game.runtime.hapjs.bridge;

/**
 * What a game may do with an internal:// URI: files and cache are its own to write; tmp holds the
 * copies of picked files, which it may read but not write.
 */
public final class InternalFileProvider {
    private static final String PREFIX = ApplicationContext.INTERNAL_PREFIX;

    private InternalFileProvider() {
    }

    public static boolean isInternalPath(String uri) {
        return uri != null && uri.startsWith(PREFIX);
    }

    public static boolean isTempUri(String uri) {
        return uri != null && uri.startsWith(PREFIX + "tmp/");
    }

    public static boolean canGet(String uri) {
        return isInternalPath(uri);
    }

    public static boolean canWrite(String uri) {
        return uri != null && (uri.startsWith(PREFIX + "files/") || uri.startsWith(PREFIX + "cache/"));
    }
}
