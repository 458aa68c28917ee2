/*
 * Declares the binding for the favourites list screen. It holds references to a recycler view, a
 * nested scroll layout and a state layout, plus a view-model variable, and it inflates
 * mini_my_game_fav_list_frag. MyGameFavListBindingImpl supplies setViewModel and the reaction to
 * the view model's LiveData.
 */
package mygame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.FavListViewModel;
import com.vivo.minigamecenter.widgets.StateLayout;
import com.vivo.minigamecenter.widgets.VBlurRecyclerView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public abstract class MyGameFavListBinding extends ViewDataBinding {
    public final VBlurRecyclerView favList;

    public final NestedScrollLayout scrollLayout;

    public final StateLayout stateLayout;

    /**
     * Set through setViewModel. This type has no getter for it, so callers read the field
     * directly.
     */
    public FavListViewModel mViewModel;

    public MyGameFavListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        VBlurRecyclerView favList, NestedScrollLayout scrollLayout, StateLayout stateLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.favList = favList;
        this.scrollLayout = scrollLayout;
        this.stateLayout = stateLayout;
    }

    public abstract void setViewModel(FavListViewModel viewModel);

    /**
     * Uses DataBindingUtil's default component, so any binding adapters registered on that
     * component apply to this layout.
     */
    public static MyGameFavListBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MyGameFavListBinding inflateInternal(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent, Object _bindingComponent) {
        // Fixes the layout id passed to ViewDataBinding's inflate helper.
        return inflateInternal(inflater, R.layout.mini_my_game_fav_list_frag, parent, attachToParent, _bindingComponent);
    }
}
