/*
 * Holds five style resource ids from the app's R class under their own names, so the collapsing
 * toolbar code in this package can refer to them.
 */
package coordinator;

import com.vivo.minigamecenter.R;

/** Styles of the collapsing toolbar layout (styles_widgets_collapse.xml). */
public final class StyleResIds {
    public static final int Torviria_VCoordinatorLayout_VCollapsingToolbarLayout = R.style.Torviria_VCoordinatorLayout_VCollapsingToolbarLayout;
    public static final int Torviria_VCoordinatorLayout_ExpandedTitle = R.style.Torviria_VCoordinatorLayout_ExpandedTitle;
    public static final int Torviria_VCoordinatorLayout_CollapsedTitle = R.style.Torviria_VCoordinatorLayout_CollapsedTitle;
    public static final int Torviria_VCoordinatorLayout_ExpandedSubTitle = R.style.Torviria_VCoordinatorLayout_ExpandedSubTitle;
    public static final int Torviria_VCoordinatorLayout_CollapsedSubTitle = R.style.Torviria_VCoordinatorLayout_CollapsedSubTitle;

    /**
     * The private constructor means the class only carries constants and has no instances.
     */
    private StyleResIds() {}
}
