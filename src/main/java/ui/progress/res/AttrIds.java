/*
 * Holds a table of int constants, one per named attribute, with no logic; callers read a value by
 * field name. Each is a literal static final int, so Java copies it into every reading class,
 * which sees a changed value only once recompiled.
 */
package ui.progress.res;

public final class AttrIds {
    /**
     * Values rise in the same ASCII order as the names, capitals first.
     */
    public static final int VProgressBar_Circle = 2130903059;
    public static final int VProgressBar_Point = 2130903060;
    public static final int isAdapterFontSize = 2130903780;
    public static final int vProgressIndicatorStyle = 2130904844;
    public static final int vTouchIntercept = 2130904869;
    public static final int vhideAnimationBehavior = 2130904991;
    public static final int vindicatorColor = 2130905009;
    public static final int vindicatorDirectionCircular = 2130905010;
    public static final int vindicatorDirectionLinear = 2130905011;
    public static final int vindicatorInset = 2130905012;
    public static final int vindicatorSize = 2130905013;
    public static final int vindicatorType = 2130905014;
    public static final int vminHideDelay = 2130905147;
    public static final int vshowAnimationBehavior = 2130905159;
    public static final int vshowDelay = 2130905162;
    public static final int vtrackColor = 2130905290;
    public static final int vtrackCornerRadius = 2130905291;
    public static final int vtrackThickness = 2130905292;
}
