/*
 * Holds one int constant, named for the about view layout.
 */
package com.torviria.widget.about;

/**<p>此类中的公开属性为<b>layout资源ID</b>。</p>*/
public final class AboutLayout {
    public static final int torviria_about_view_layout_rom13_5 = 2131427798;
}
