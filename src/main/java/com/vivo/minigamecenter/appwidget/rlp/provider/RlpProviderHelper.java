/*
 * Declares an empty final helper class with no fields or methods.
 */
package com.vivo.minigamecenter.appwidget.rlp.provider;

public final class RlpProviderHelper {
}
