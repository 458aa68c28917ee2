/*
 * Lists four consecutive resource ids, 2131296301 to 2131296304, named for the toolbar's menu show
 * counts and its title and subtitle max lines.
 */
package app.toolbar.util;

/**
 * 提供组件依赖的各种最大数量的资源id类。
 */
@SuppressWarnings({"unused"})
public final class ToolbarMaxCountIds {

    public static final int torviria_vtoolbar_menu_show_maxcount_rom13_5 = 2131296301;

    public static final int torviria_vtoolbar_padtablet_menu_show_maxcount_rom16_0 = 2131296302;

    public static final int torviria_vtoolbar_subtitle_maxlines_rom13_5 = 2131296303;

    public static final int torviria_vtoolbar_title_maxlines_rom13_5 = 2131296304;

}
