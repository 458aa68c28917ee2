/*
 * Holds a single fixed int constant, read by name.
 */
package app.pageindicator;

public final class PageIndicatorNumberRes {
    public static final int torviria_page_indicator_number = 2131427829;
}
