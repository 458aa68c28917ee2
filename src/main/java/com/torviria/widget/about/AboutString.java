/*
 * Holds two int constants with consecutive values, named for a privacy notice and a tag.
 */
package com.torviria.widget.about;

/**<p>此类中的公开属性为<b>string资源ID</b>。</p>*/
public final class AboutString {
    public static final int about_privacy_update_notice = 2131623963;
    public static final int about_tag_str = 2131623964;
}
