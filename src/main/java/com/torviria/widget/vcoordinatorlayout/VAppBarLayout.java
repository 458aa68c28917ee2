package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.resources.HeaderBehavior;

/**
 * The kit's app bar: a material AppBarLayout whose scrolling can be switched off (setForceNoScroll)
 * and which reports its offset to h_2 listeners.
 */
public class VAppBarLayout extends AppBarLayout {
    /**
     * Offset listener of the kit: onVerticalOffsetChanged gets each new vertical offset (0 = fully
     * expanded). It is a material listener, so add/removeOnOffsetChangedListener take it.
     */
    public interface h_2 extends AppBarLayout.OnOffsetChangedListener {
        void onVerticalOffsetChanged(VAppBarLayout appBarLayout, int verticalOffset);

        default void x(VAppBarLayout appBarLayout) {}

        default void w0(VAppBarLayout appBarLayout, int verticalOffset) {}

        default void C(VAppBarLayout appBarLayout, boolean trackingTouch) {}

        @Override
        default void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            onVerticalOffsetChanged((VAppBarLayout) appBarLayout, verticalOffset);
        }
    }

    private boolean forceNoScroll;
    private int verticalOffset;

    public VAppBarLayout(Context context) { this(context, null); }

    public VAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (bar, offset) -> verticalOffset = offset);
    }

    public void setForceNoScroll(boolean noScroll) { forceNoScroll = noScroll; }

    public boolean isForceNoScroll() { return forceNoScroll; }

    public void setAppBarExpanded(boolean expanded, boolean animate) { setExpanded(expanded, animate); }

    /** True while the bar is not fully expanded. */
    public boolean isNotFullyExpanded() { return verticalOffset != 0; }

    /** Fully expanded (offset 0). */
    public boolean isExpanded() { return verticalOffset == 0; }

    /** True while the bar stands between expanded and collapsed, so its children want setting back to one of the two. */
    public boolean shouldRestoreChildren() { return verticalOffset != 0 && -verticalOffset < getTotalScrollRange(); }

    /** setExpanded with a force flag: 1 applies the state always, 0 only when the bar is not in it already. */
    public void setExpanded(boolean expanded, boolean animate, int force) {
        boolean inState = expanded ? verticalOffset == 0 : -verticalOffset >= getTotalScrollRange();
        if (force != 0 || !inState) setExpanded(expanded, animate);
    }

    /** The bar draws no blur of its own (as VToolbar, whose setViewBlurEnabled does nothing). */
    public boolean isBlurEnabled() { return false; }

    /** A child whose background goes when the bar takes the toolbar's background: the bar's own title parts. */
    public static boolean shouldClearChildBackground(View child) {
        return child instanceof VToolbar || child instanceof VCollapsingToolbarLayoutBase;
    }

    /**
     * The toolbar's title moved: the bar lays out again, and its behaviour's layout hands the
     * offset to the listeners once more, so the collapsing layouts place the title anew.
     */
    public void updateTitleLayout() { requestLayout(); }

    public VToolbar getVToolbar() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof VToolbar) return (VToolbar) getChildAt(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends CoordinatorLayout.Behavior<?>> T getVAppbarBehavior() {
        if (!(getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) return null;
        return (T) ((CoordinatorLayout.LayoutParams) getLayoutParams()).getBehavior();
    }

    @NonNull
    @Override
    public CoordinatorLayout.Behavior<AppBarLayout> getBehavior() {
        return new HeaderBehavior<AppBarLayout>() {
            @Override
            public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTarget, View target, int nestedScrollAxes, int type) {
                return !forceNoScroll && super.onStartNestedScroll(parent, child, directTarget, target, nestedScrollAxes, type);
            }
        };
    }
}
