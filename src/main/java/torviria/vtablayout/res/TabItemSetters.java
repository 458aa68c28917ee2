/*
 * Static hooks that each pair a TabItemView with one style value: a text or icon effect drawable,
 * a start-over effect callback, light-effect or follow-color flags, or an animation type. As
 * written, every body is empty, so a call leaves the item unchanged.
 */
package torviria.vtablayout.res;

import lighteffect.EffectDrawable;
import tabeffect.StartOverEffectCallback;

public final class TabItemSetters {
    public static void applyTextStyle(TabItemView tabItemView, EffectDrawable value) {}

    public static void applyIconStyle(TabItemView tabItemView, EffectDrawable value) {}

    public static void applyColors(TabItemView tabItemView, StartOverEffectCallback value) {}

    public static void applyLightEffect(TabItemView tabItemView, boolean value) {}

    public static void applyFollowNightColor(TabItemView tabItemView, boolean value){}

    public static void applyFollowSystemColor(TabItemView tabItemView, boolean value) {}

    public static void applyAnimType(TabItemView tabItemView, int value) {}
}
