/*
 * Holds two int constants with consecutive values, named for right-arrow images.
 */
package com.torviria.widget.about;

/**<p>此类中的公开属性为<b>drawable资源ID</b>。</p>*/
public final class AboutDrawable {
    public static final int torviria_about_view_right_arrow = 2131166862;
    public static final int torviria_about_view_right_arrow_vos7_0 = 2131166863;
}
