/*
 * Resource id constants for the click drawables; the values are build-generated ids and are only
 * meaningful as keys passed to resource lookups.
 */
package torviria.vclick;

public final class DrawableIds {
    public static final int torviria_vclickdrawable_background_rom13_5 = 2131035219;
    public static final int torviria_vclickdrawable_background_rom15_0 = 2131035220;
    public static final int torviria_vclickdrawable_background_vos5 = 2131035221;
    public static final int torviria_vclickdrawable_background_vos6 = 2131035222;
    /**
     * These six card_bg ids are the only ones read in this document. CardColorUtils.getCardColor
     * passes them to VResUtils.getColor and uses the result as a color, choosing by gray band and
     * light or dark variant.
     */
    public static final int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 2131035223;
    public static final int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 2131035224;
    public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 2131035225;
    public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 2131035226;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 2131035227;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 2131035228;
    /**
     * The remaining ids are not referenced by the code shown here.
     */
    public static final int torviria_vclickdrawable_card_click_background = 2131035229;
    public static final int torviria_vclickdrawable_card_click_background_global_theme = 2131035230;
    public static final int torviria_vclickdrawable_card_default_background = 2131035231;
    public static final int torviria_vclickdrawable_item_high_light_background_rom13_5 = 2131035232;
    public static final int torviria_vclickdrawable_item_high_light_background_rom15_0 = 2131035233;
}
