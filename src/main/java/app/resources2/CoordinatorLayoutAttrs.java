/*
 * Integer resource identifiers for the coordinator layout's attributes, kept as compile-time
 * constants for code that looks these attributes up by id.
 */
package app.resources2;

public final class CoordinatorLayoutAttrs {
    public static final int coordinatorLayoutStyle = 2130903393;
    public static final int keylines = 2130903843;
    public static final int layout_anchor = 2130903855;
    public static final int layout_anchorGravity = 2130903856;
    public static final int layout_behavior = 2130903857;
    public static final int layout_dodgeInsetEdges = 2130903906;
    public static final int layout_insetEdge = 2130903916;
    public static final int layout_keyline = 2130903917;
    public static final int statusBarBackground = 2130904527;
}
