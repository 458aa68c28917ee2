/*
 * Declares an empty final class; it defines no fields or methods and does nothing.
 */
package com.vivo.game.download.internal.util;

public final class DownloadReserved {
}
