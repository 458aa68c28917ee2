/*
 * Caches the downloader config's debug switch once, when the class first loads.
 */
package com.vivo.game.download;

public class DebugFlags {
    public static final boolean enabled = GameDownloader.INSTANCE.getConfig().isDebugEnabled();

}
