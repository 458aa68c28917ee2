/*
 * Holds typed references to the three views of the history-list layout and to the view model they
 * are bound to, and inflates that layout into a binding object. Callers inflate first, then call
 * setViewModel on the concrete subclass, which decides how view-model data reaches the views.
 */
package mygame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.HistoryListViewModel;
import com.vivo.minigamecenter.widgets.StateLayout;
import com.vivo.minigamecenter.widgets.VBlurRecyclerView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public abstract class MyGameHistoryListBinding extends ViewDataBinding {
    public final VBlurRecyclerView historyList;
    public final NestedScrollLayout nestedScrollLayout;
    public final StateLayout stateLayout;
    /**
     * The concrete subclass writes this in setViewModel and reads it each time bindings run; it is
     * null until then.
     */
    public HistoryListViewModel viewModel;

    /**
     * The views arrive already located by the subclass constructor, in the order recycler view,
     * nested scroll layout, state layout.
     */
    public MyGameHistoryListBinding(Object bindingComponent, View root, int localFieldCount, VBlurRecyclerView vBlurRecyclerView, NestedScrollLayout nestedScrollLayout, StateLayout stateLayout) {
        super(bindingComponent, root, localFieldCount);
        this.historyList = vBlurRecyclerView;
        this.nestedScrollLayout = nestedScrollLayout;
        this.stateLayout = stateLayout;
    }

    public abstract void setViewModel(HistoryListViewModel historyListViewModel);

    public static MyGameHistoryListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates using the default binding component from DataBindingUtil, so callers need not
        // supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MyGameHistoryListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates mini_my_game_history_list_frag and returns its binding; the
        // cast holds only if that layout binds to this type.
        return (MyGameHistoryListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mini_my_game_history_list_frag, root, attachToRoot, component);
    }
}
