package app.resources2;

/**
 * Integer resource identifier for the coordinator layout widget's default style.
 */
public final class CoordinatorLayoutStyles {
    public static final int Widget_Support_CoordinatorLayout = 2131690532;
}
