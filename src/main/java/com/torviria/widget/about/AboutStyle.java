/*
 * Holds three consecutive int constants naming about-view styles, two domestic and one overseas.
 */
package com.torviria.widget.about;

/**<p>此类中的公开属性为<b>style资源ID</b>。</p>*/
public final class AboutStyle {
    public static final int VAboutViewDomestic = 2131690121;
    public static final int VAboutViewDomestic_Rom15_0 = 2131690122;
    public static final int VAboutViewOverseas = 2131690123;
}
