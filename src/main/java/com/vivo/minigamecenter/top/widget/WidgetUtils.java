/*
 * Final utility class that declares no members.
 */
package com.vivo.minigamecenter.top.widget;

public final class WidgetUtils {
}
