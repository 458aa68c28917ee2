/*
 * Declares an empty final class with no constants, fields or methods.
 */
package com.vivo.minigamecenter.appwidget.rlp.provider;

public final class RlpProviderConstants {
}
