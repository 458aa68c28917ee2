/*
 * Declares the tabbed page binding. It holds references to the root layout, header, scroll layout,
 * tab layout, a content view and a view pager, plus one boolean variable. MyGameTabsBindingImpl
 * uses that variable to set the content view's alpha.
 */
package mygame.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.VTabLayout;
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

public abstract class MyGameTabsBinding extends ViewDataBinding {
    public final ConstraintLayout constraintLayout;

    public final MiniHeaderView2 header;

    public final NestedScrollLayout3 scrollLayout;

    public final VTabLayout tabLayout;

    /**
     * The only view with a bound property: its alpha follows mSelected.
     */
    public final View contentView;

    public final ViewPager2 viewPager;

    /**
     * Write this through setSelected so the change is marked dirty and rebound. Setting the field
     * alone leaves the alpha unchanged.
     */
    public boolean mSelected;

    public MyGameTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout constraintLayout, MiniHeaderView2 header, NestedScrollLayout3 scrollLayout,
        VTabLayout tabLayout, View contentView, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintLayout = constraintLayout;
        this.header = header;
        this.scrollLayout = scrollLayout;
        this.tabLayout = tabLayout;
        this.contentView = contentView;
        this.viewPager = viewPager;
    }

    public abstract void setSelected(boolean selected);
}
