/*
 * Declares an empty final class with no members in this widget package.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget;

public final class TalneLixConstants {
}
