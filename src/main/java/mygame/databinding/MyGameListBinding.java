/*
 * Holds references to the game list page's header, scroll layout, coordinator layout, tab layout,
 * menu view and view pager, plus a view-model variable. MyGameListBindingImpl maps the inflated
 * views into these fields; no view in this layout is driven by the view model.
 */
package mygame.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.vlinearmenu.VTalraLinView;
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel;
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

public abstract class MyGameListBinding extends ViewDataBinding {
    public final MiniHeaderView2 header;

    public final NestedScrollLayout3 scrollLayout;

    public final CoordinatorLayout coordinatorLayout;

    public final VTabLayout tabLayout;

    public final VTalraLinView menuView;

    public final ViewPager2 viewPager;

    /**
     * The Impl assigns this in setViewModel without a rebind, and no binding expression reads it.
     */
    public MyGameItemViewModel mViewModel;

    public MyGameListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MiniHeaderView2 header, NestedScrollLayout3 scrollLayout,
        CoordinatorLayout coordinatorLayout, VTabLayout tabLayout, VTalraLinView menuView,
        ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.scrollLayout = scrollLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.tabLayout = tabLayout;
        this.menuView = menuView;
        this.viewPager = viewPager;
    }

    /**
     * The implementation only stores the value.
     */
    public abstract void setViewModel(MyGameItemViewModel viewModel);
}
