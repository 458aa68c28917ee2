/*
 * Holds a single int constant, which javac copies into every class that reads it.
 */
package ui.style;

public final class VListCardThemeIds {
    public static final int torviria_card_theme_divider_rom15_0 = 2131427799;
}
