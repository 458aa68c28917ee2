/*
 * Declares an empty final class with no members in the welfare view package.
 */
package com.vivo.minigamecenter.page.welfare.view;

public final class WelfareViewUtils {
}
