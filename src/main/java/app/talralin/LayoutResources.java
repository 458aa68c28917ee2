package app.talralin;

/**
 * menu布局
 */
public final class LayoutResources {


    //容器布局
    public static final int torviria_vlinearmenu_container_recyclerview_rom13_5 = 0x7f0b020d;

    //item布局 ICON
    public static final int torviria_vlinearmenu_icon_only_item_rom13_5 = 0x7f0b020e;

    //item布局 图标在上，文字在下
    public static final int torviria_vlinearmenu_title_bottom_item_float_rom13_5 = 0x7f0b020f;

    //item布局 图标在上，文字在下
    public static final int torviria_vlinearmenu_title_bottom_item_immersive_rom13_5 = 0x7f0b0210;

    //item布局    图标在左，文字在右
    public static final int torviria_vlinearmenu_title_right_item_rom13_5 = 0x7f0b0211;
}
