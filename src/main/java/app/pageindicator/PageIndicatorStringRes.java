/*
 * Two fixed int constants, one for an accessibility click and one for an accessibility name.
 */
package app.pageindicator;

public final class PageIndicatorStringRes {
    public static final int torviria_page_indicator_accessibility_click = 2131624864;
    public static final int torviria_page_indicator_accessibility_name = 2131624865;
}
