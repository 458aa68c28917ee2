/*
 * Holds two string resource ids for the toolbar as static final int constants that are inlined.
 */
package app.toolbar.util;

/**
 * 提供组件依赖的各种String的资源id类。
 */
@SuppressWarnings({"unused"})
public final class ToolbarStringIds {

    public static final int values_xx = 2131624989;

    public static final int torviria_vtoolbar_accessibility_back_rom14_0 = 2131624881;
}
