/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.vivo.game.download.internal.util;

public final class DownloadPlaceholder {
}
