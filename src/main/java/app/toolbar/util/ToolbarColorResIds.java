/*
 * Copies toolbar color resource ids from the app's generated R.color class into static final ints
 * of the same names. Some fields take their id at the declaration and the rest are left blank and
 * filled by the static block. The JVM runs both in textual order once, during class
 * initialization, so every field holds its id before any other class can read it. The values are
 * resource ids, not colors, and must be resolved through a Context's resources. Nothing here
 * chooses among the style, nonight, rom or vos variants of a name.
 */
package app.toolbar.util;

import com.vivo.minigamecenter.R;

/**
 * Every member is static and there is no instance state, so fields are read as
 * ToolbarColorResIds.name. Removing or renaming an R.color entry that a line here copies makes
 * that line fail to compile.
 */
public final class ToolbarColorResIds {
    /**
     * Blank static final: the compiler requires exactly one assignment before the static block
     * ends, so it is set there. A new blank field added to this list needs its own assignment in
     * the block, and a second assignment is rejected.
     */
    public static final int torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
    public static final int torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
    /**
     * Of the six background entries, only the two without nonight or cardstyle take their id at
     * the declaration; the four nonight ones, with and without cardstyle, are set in the static
     * block. Both routes store the same-named R.color id.
     */
    public static final int torviria_vtoolbar_background_color_black_style_rom15_0 = R.color.torviria_vtoolbar_background_color_black_style_rom15_0;
    public static final int torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
    public static final int torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
    public static final int torviria_vtoolbar_background_color_white_style_rom15_0 = R.color.torviria_vtoolbar_background_color_white_style_rom15_0;
    /**
     * Circle colors come as eight entries, rom14_0 and rom15_0, each in white_style and
     * black_style, with and without nonight. There is no entry without a style word, and all eight
     * are set in the static block.
     */
    public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom14_0;
    public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom15_0;
    public static final int torviria_vtoolbar_circle_color_black_style_rom14_0;
    public static final int torviria_vtoolbar_circle_color_black_style_rom15_0;
    public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom14_0;
    public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom15_0;
    public static final int torviria_vtoolbar_circle_color_white_style_rom14_0;
    public static final int torviria_vtoolbar_circle_color_white_style_rom15_0;
    /**
     * Divider colors: sixteen entries, one per tag rom13_5, rom15_0, vos5_0 and vos6_0 in each of
     * four forms: plain, white_style, white_style_nonight and black_style_nonight. No divider
     * field has a black_style form without nonight.
     */
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom15_0;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_vos5_0;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_vos6_0;
    public static final int torviria_vtoolbar_divider_color_rom13_5;
    public static final int torviria_vtoolbar_divider_color_rom15_0;
    public static final int torviria_vtoolbar_divider_color_vos5_0;
    public static final int torviria_vtoolbar_divider_color_vos6_0;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom15_0;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_vos5_0;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_vos6_0;
    public static final int torviria_vtoolbar_divider_color_white_style_rom13_5;
    public static final int torviria_vtoolbar_divider_color_white_style_rom15_0;
    public static final int torviria_vtoolbar_divider_color_white_style_vos5_0;
    public static final int torviria_vtoolbar_divider_color_white_style_vos6_0;
    /**
     * Horizontal-line colors exist only for rom13_5, and all four are initialised at the
     * declaration. Unlike most families there is a light entry and no plain one, so code reading
     * this family cannot count on a name without a style word.
     */
    public static final int torviria_vtoolbar_horizontal_line_color_black_style_nonight_rom13_5 = R.color.torviria_vtoolbar_horizontal_line_color_black_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_horizontal_line_color_light_rom13_5 = R.color.torviria_vtoolbar_horizontal_line_color_light_rom13_5;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_nonight_rom13_5 = R.color.torviria_vtoolbar_horizontal_line_color_white_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_rom13_5 = R.color.torviria_vtoolbar_horizontal_line_color_white_style_rom13_5;
    /**
     * Menu-icon colors: sixteen entries covering rom13_5, rom15_0, rom16_0 and vos5_0 in the
     * plain, white_style, white_style_nonight and black_style_nonight forms. Three rom13_5 entries
     * are initialised at their declarations. The plain rom13_5 one and the twelve others are blank
     * and set in the static block.
     */
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5 = R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0;
    public static final int torviria_vtoolbar_menu_icon_color_rom13_5;
    public static final int torviria_vtoolbar_menu_icon_color_rom15_0;
    public static final int torviria_vtoolbar_menu_icon_color_rom16_0;
    public static final int torviria_vtoolbar_menu_icon_color_vos5_0;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom13_5 = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom13_5 = R.color.torviria_vtoolbar_menu_icon_color_white_style_rom13_5;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom15_0;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom16_0;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_vos5_0;
    /**
     * Menu-text colors do not form a full grid. There are eleven entries: five for rom13_5 (plain,
     * black_style_nonight, white_style, white_style_nonight, white_style_bgsolid) and six for
     * vos5_0 (plain, black_style_nonight, white_style, white_style_nonight, ramless, ramless
     * black_style_nonight). Four are initialised at the declaration and seven in the static block.
     */
    public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_vos5_0 = R.color.torviria_vtoolbar_menu_text_color_black_style_nonight_vos5_0;
    public static final int torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0;
    public static final int torviria_vtoolbar_menu_text_color_ramless_vos5_0;
    public static final int torviria_vtoolbar_menu_text_color_rom13_5;
    public static final int torviria_vtoolbar_menu_text_color_vos5_0 = R.color.torviria_vtoolbar_menu_text_color_vos5_0;
    public static final int torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5;
    public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_rom13_5 = R.color.torviria_vtoolbar_menu_text_color_white_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0;
    public static final int torviria_vtoolbar_menu_text_color_white_style_rom13_5 = R.color.torviria_vtoolbar_menu_text_color_white_style_rom13_5;
    public static final int torviria_vtoolbar_menu_text_color_white_style_vos5_0;
    /**
     * Pad-tablet background colors exist only for rom13_5 in white_style and black_style, with and
     * without nonight. The two without nonight are initialised at the declaration and the two
     * nonight ones in the static block.
     */
    public static final int torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_padtablet_background_color_black_style_rom13_5 = R.color.torviria_vtoolbar_padtablet_background_color_black_style_rom13_5;
    public static final int torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_padtablet_background_color_white_style_rom13_5 = R.color.torviria_vtoolbar_padtablet_background_color_white_style_rom13_5;
    /**
     * Point colors have the same eight-entry shape as the circle colors, rom14_0 and rom15_0 by
     * style and nonight, and all are assigned in one run of the static block.
     */
    public static final int torviria_vtoolbar_point_color_black_style_nonight_rom14_0;
    public static final int torviria_vtoolbar_point_color_black_style_nonight_rom15_0;
    public static final int torviria_vtoolbar_point_color_black_style_rom14_0;
    public static final int torviria_vtoolbar_point_color_black_style_rom15_0;
    public static final int torviria_vtoolbar_point_color_white_style_nonight_rom14_0;
    public static final int torviria_vtoolbar_point_color_white_style_nonight_rom15_0;
    public static final int torviria_vtoolbar_point_color_white_style_rom14_0;
    public static final int torviria_vtoolbar_point_color_white_style_rom15_0;
    /**
     * Subtitle-text colors: sixteen blank entries for rom13_5, rom15_0, rom16_0 and vos7_0 in the
     * four forms. This family uses vos7_0 where the title and menu-icon families use vos5_0, so a
     * tag present in one family may be absent in another.
     */
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0;
    public static final int torviria_vtoolbar_subtitle_text_color_rom13_5;
    public static final int torviria_vtoolbar_subtitle_text_color_rom15_0;
    public static final int torviria_vtoolbar_subtitle_text_color_rom16_0;
    public static final int torviria_vtoolbar_subtitle_text_color_vos7_0;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom13_5;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom16_0;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_vos7_0;
    /**
     * The only text-icon color and the only field of this family; it has no style or nonight
     * variants.
     */
    public static final int torviria_vtoolbar_text_icon_color_vos6_0;
    /**
     * Title-text colors: eighteen entries, the four forms for rom13_5, rom15_0, rom16_0 and
     * vos5_0, plus two ramless vos5_0 entries. All are blank here, and the white_style rom13_5
     * pair is the last thing the static block assigns.
     */
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0;
    public static final int torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0;
    public static final int torviria_vtoolbar_title_text_color_ramless_vos5_0;
    public static final int torviria_vtoolbar_title_text_color_rom13_5;
    public static final int torviria_vtoolbar_title_text_color_rom15_0;
    public static final int torviria_vtoolbar_title_text_color_rom16_0;
    public static final int torviria_vtoolbar_title_text_color_vos5_0;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom13_5;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom15_0;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom16_0;
    public static final int torviria_vtoolbar_title_text_color_white_style_vos5_0;
    /**
     * The vertical-line color exists only in the plain rom13_5 form and is set in the static
     * block.
     */
    public static final int torviria_vtoolbar_vertical_line_color_rom13_5;

    static {
        // Each statement copies one R.color id and none reads another field of this class, so
        // their order inside the block does not change any result. They are grouped by family and
        // tag rather than by declaration order. These first four fill the nonight background
        // entries.
        torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0 = R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
        torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
        torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0 = R.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
        torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
        // The rom15_0 circle entries; their rom14_0 counterparts are assigned further down, after
        // the plain rom13_5 menu-icon entry.
        torviria_vtoolbar_circle_color_white_style_rom15_0 = R.color.torviria_vtoolbar_circle_color_white_style_rom15_0;
        torviria_vtoolbar_circle_color_white_style_nonight_rom15_0 = R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom15_0;
        torviria_vtoolbar_circle_color_black_style_rom15_0 = R.color.torviria_vtoolbar_circle_color_black_style_rom15_0;
        torviria_vtoolbar_circle_color_black_style_nonight_rom15_0 = R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom15_0;
        // All four vos5_0 menu-icon entries are set here, since none of their declarations has an
        // initialiser.
        torviria_vtoolbar_menu_icon_color_vos5_0 = R.color.torviria_vtoolbar_menu_icon_color_vos5_0;
        torviria_vtoolbar_menu_icon_color_white_style_vos5_0 = R.color.torviria_vtoolbar_menu_icon_color_white_style_vos5_0;
        torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0 = R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0;
        torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0 = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0;
        // The sole text-icon entry, set between the menu-icon and menu-text runs.
        torviria_vtoolbar_text_icon_color_vos6_0 = R.color.torviria_vtoolbar_text_icon_color_vos6_0;
        // Menu-text ids for the plain and black_style_nonight rom13_5 forms. The white_style and
        // white_style_nonight rom13_5 entries already hold theirs from the declarations, and the
        // bgsolid one follows shortly.
        torviria_vtoolbar_menu_text_color_rom13_5 = R.color.torviria_vtoolbar_menu_text_color_rom13_5;
        torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5 = R.color.torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5;
        // The vos5_0 menu-text entries without an initialiser: white_style_nonight, the two
        // ramless ones and, after the bgsolid statement, white_style. The plain and
        // black_style_nonight vos5_0 ids come from the declarations.
        torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0 = R.color.torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0;
        torviria_vtoolbar_menu_text_color_ramless_vos5_0 = R.color.torviria_vtoolbar_menu_text_color_ramless_vos5_0;
        torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0 = R.color.torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0;
        torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5 = R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5;
        torviria_vtoolbar_menu_text_color_white_style_vos5_0 = R.color.torviria_vtoolbar_menu_text_color_white_style_vos5_0;
        // Title-text entries for the plain and black_style_nonight rom13_5 forms, then all four
        // vos5_0 forms and both ramless ones. The white_style rom13_5 pair is left to the end of
        // the block, which is legal because each blank field needs exactly one assignment anywhere
        // in it.
        torviria_vtoolbar_title_text_color_rom13_5 = R.color.torviria_vtoolbar_title_text_color_rom13_5;
        torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5 = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5;
        torviria_vtoolbar_title_text_color_vos5_0 = R.color.torviria_vtoolbar_title_text_color_vos5_0;
        torviria_vtoolbar_title_text_color_white_style_vos5_0 = R.color.torviria_vtoolbar_title_text_color_white_style_vos5_0;
        torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0 = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0;
        torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0 = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0;
        torviria_vtoolbar_title_text_color_ramless_vos5_0 = R.color.torviria_vtoolbar_title_text_color_ramless_vos5_0;
        torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0 = R.color.torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0;
        // All four rom13_5 subtitle-text entries.
        torviria_vtoolbar_subtitle_text_color_rom13_5 = R.color.torviria_vtoolbar_subtitle_text_color_rom13_5;
        torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5 = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5;
        torviria_vtoolbar_subtitle_text_color_white_style_rom13_5 = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom13_5;
        torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5 = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5;
        // The nonight pad-tablet pair; the other two pad-tablet ids were set at their
        // declarations.
        torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5 = R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
        torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5 = R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
        // The single vertical-line entry.
        torviria_vtoolbar_vertical_line_color_rom13_5 = R.color.torviria_vtoolbar_vertical_line_color_rom13_5;
        // Divider entries for the plain rom13_5, vos5_0 and vos6_0 forms and several white_style
        // and black_style_nonight ones. The rom15_0 dividers come in the rom15_0 run, and the last
        // three nonight dividers come just before the block ends.
        torviria_vtoolbar_divider_color_rom13_5 = R.color.torviria_vtoolbar_divider_color_rom13_5;
        torviria_vtoolbar_divider_color_vos5_0 = R.color.torviria_vtoolbar_divider_color_vos5_0;
        torviria_vtoolbar_divider_color_vos6_0 = R.color.torviria_vtoolbar_divider_color_vos6_0;
        torviria_vtoolbar_divider_color_white_style_rom13_5 = R.color.torviria_vtoolbar_divider_color_white_style_rom13_5;
        torviria_vtoolbar_divider_color_black_style_nonight_rom13_5 = R.color.torviria_vtoolbar_divider_color_black_style_nonight_rom13_5;
        torviria_vtoolbar_divider_color_white_style_vos5_0 = R.color.torviria_vtoolbar_divider_color_white_style_vos5_0;
        torviria_vtoolbar_divider_color_black_style_nonight_vos5_0 = R.color.torviria_vtoolbar_divider_color_black_style_nonight_vos5_0;
        torviria_vtoolbar_divider_color_white_style_vos6_0 = R.color.torviria_vtoolbar_divider_color_white_style_vos6_0;
        torviria_vtoolbar_divider_color_white_style_nonight_rom13_5 = R.color.torviria_vtoolbar_divider_color_white_style_nonight_rom13_5;
        // The plain rom13_5 menu-icon entry, the only rom13_5 menu-icon field without a
        // declaration initialiser.
        torviria_vtoolbar_menu_icon_color_rom13_5 = R.color.torviria_vtoolbar_menu_icon_color_rom13_5;
        // The four rom14_0 circle entries.
        torviria_vtoolbar_circle_color_white_style_rom14_0 = R.color.torviria_vtoolbar_circle_color_white_style_rom14_0;
        torviria_vtoolbar_circle_color_white_style_nonight_rom14_0 = R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom14_0;
        torviria_vtoolbar_circle_color_black_style_rom14_0 = R.color.torviria_vtoolbar_circle_color_black_style_rom14_0;
        torviria_vtoolbar_circle_color_black_style_nonight_rom14_0 = R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom14_0;
        // The rom15_0 run: four title, four subtitle, four menu-icon and four divider entries.
        // Each group is in plain, white_style, black_style_nonight, white_style_nonight order.
        torviria_vtoolbar_title_text_color_rom15_0 = R.color.torviria_vtoolbar_title_text_color_rom15_0;
        torviria_vtoolbar_title_text_color_white_style_rom15_0 = R.color.torviria_vtoolbar_title_text_color_white_style_rom15_0;
        torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0 = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0;
        torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0 = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0;
        torviria_vtoolbar_subtitle_text_color_rom15_0 = R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
        torviria_vtoolbar_subtitle_text_color_white_style_rom15_0 = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
        torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0 = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
        torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0 = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
        torviria_vtoolbar_menu_icon_color_rom15_0 = R.color.torviria_vtoolbar_menu_icon_color_rom15_0;
        torviria_vtoolbar_menu_icon_color_white_style_rom15_0 = R.color.torviria_vtoolbar_menu_icon_color_white_style_rom15_0;
        torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0 = R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0;
        torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0 = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0;
        torviria_vtoolbar_divider_color_rom15_0 = R.color.torviria_vtoolbar_divider_color_rom15_0;
        torviria_vtoolbar_divider_color_white_style_rom15_0 = R.color.torviria_vtoolbar_divider_color_white_style_rom15_0;
        torviria_vtoolbar_divider_color_black_style_nonight_rom15_0 = R.color.torviria_vtoolbar_divider_color_black_style_nonight_rom15_0;
        torviria_vtoolbar_divider_color_white_style_nonight_rom15_0 = R.color.torviria_vtoolbar_divider_color_white_style_nonight_rom15_0;
        // All eight point entries, rom14_0 first and then rom15_0.
        torviria_vtoolbar_point_color_white_style_rom14_0 = R.color.torviria_vtoolbar_point_color_white_style_rom14_0;
        torviria_vtoolbar_point_color_white_style_nonight_rom14_0 = R.color.torviria_vtoolbar_point_color_white_style_nonight_rom14_0;
        torviria_vtoolbar_point_color_black_style_rom14_0 = R.color.torviria_vtoolbar_point_color_black_style_rom14_0;
        torviria_vtoolbar_point_color_black_style_nonight_rom14_0 = R.color.torviria_vtoolbar_point_color_black_style_nonight_rom14_0;
        torviria_vtoolbar_point_color_white_style_rom15_0 = R.color.torviria_vtoolbar_point_color_white_style_rom15_0;
        torviria_vtoolbar_point_color_white_style_nonight_rom15_0 = R.color.torviria_vtoolbar_point_color_white_style_nonight_rom15_0;
        torviria_vtoolbar_point_color_black_style_rom15_0 = R.color.torviria_vtoolbar_point_color_black_style_rom15_0;
        torviria_vtoolbar_point_color_black_style_nonight_rom15_0 = R.color.torviria_vtoolbar_point_color_black_style_nonight_rom15_0;
        // The four vos7_0 subtitle-text entries, the only vos7_0 fields in the class.
        torviria_vtoolbar_subtitle_text_color_vos7_0 = R.color.torviria_vtoolbar_subtitle_text_color_vos7_0;
        torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0 = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0;
        torviria_vtoolbar_subtitle_text_color_white_style_vos7_0 = R.color.torviria_vtoolbar_subtitle_text_color_white_style_vos7_0;
        torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0 = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0;
        // The rom16_0 run for title, subtitle and menu-icon, four each; no other family has
        // rom16_0 entries.
        torviria_vtoolbar_title_text_color_rom16_0 = R.color.torviria_vtoolbar_title_text_color_rom16_0;
        torviria_vtoolbar_title_text_color_white_style_rom16_0 = R.color.torviria_vtoolbar_title_text_color_white_style_rom16_0;
        torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0 = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0;
        torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0 = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0;
        torviria_vtoolbar_subtitle_text_color_rom16_0 = R.color.torviria_vtoolbar_subtitle_text_color_rom16_0;
        torviria_vtoolbar_subtitle_text_color_white_style_rom16_0 = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom16_0;
        torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0 = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0;
        torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0 = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0;
        torviria_vtoolbar_menu_icon_color_rom16_0 = R.color.torviria_vtoolbar_menu_icon_color_rom16_0;
        torviria_vtoolbar_menu_icon_color_white_style_rom16_0 = R.color.torviria_vtoolbar_menu_icon_color_white_style_rom16_0;
        torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0 = R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0;
        torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0 = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0;
        // Three nonight divider entries for vos6_0 and vos5_0, which complete all sixteen divider
        // assignments.
        torviria_vtoolbar_divider_color_black_style_nonight_vos6_0 = R.color.torviria_vtoolbar_divider_color_black_style_nonight_vos6_0;
        torviria_vtoolbar_divider_color_white_style_nonight_vos5_0 = R.color.torviria_vtoolbar_divider_color_white_style_nonight_vos5_0;
        torviria_vtoolbar_divider_color_white_style_nonight_vos6_0 = R.color.torviria_vtoolbar_divider_color_white_style_nonight_vos6_0;
        // The white_style rom13_5 title pair closes the block. Class initialization finishes only
        // after this statement, and the JVM then makes the completed values visible to every
        // thread that reads any field here.
        torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5 = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5;
        torviria_vtoolbar_title_text_color_white_style_rom13_5 = R.color.torviria_vtoolbar_title_text_color_white_style_rom13_5;
    }
}
