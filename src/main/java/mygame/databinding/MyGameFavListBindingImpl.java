/*
 * Keeps the favourites views in step with three LiveData values on FavListViewModel: a screen
 * state, the game list and an empty flag. Each LiveData is observed in its own slot (0, 1, 2). A
 * change comes back through onFieldChange, which sets that slot's dirty bit. setViewModel sets bit
 * 0x8, and the constructor sets bit 0x10. executeBindings takes and clears the bits under the
 * lock, rereads only the LiveData whose bits call for it, and pushes the values to the views
 * through ViewStateHelpersKt.
 */
package mygame.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem;
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.FavListViewModel;
import com.vivo.minigamecenter.widgets.StateLayout;
import com.vivo.minigamecenter.widgets.VBlurRecyclerView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import widgetutil.ViewStateHelpersKt;

import java.util.List;

public class MyGameFavListBindingImpl extends MyGameFavListBinding {
    /**
     * The dirty bits are 0x1 state, 0x2 games, 0x4 emptyState, 0x8 view model and 0x10 full
     * rebind. The starting value -1 sets every bit, so hasPendingBindings reports true until the
     * constructor replaces it with 0x10.
     */
    public long mDirtyFlags = -1L;

    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 0 to 2 are tagged views: root, stateLayout and favList. Slot 3 comes from
        // here.
        viewIdMap.put(R.id.nested_scroll_layout, 3);
    }

    public final ConstraintLayout rootLayout;

    public MyGameFavListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a four-slot array: tagged views go in by their tag number, and
        // nested_scroll_layout goes in through viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }

    public MyGameFavListBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // The 3 is the number of LiveData observer slots used in executeBindings. The array slots
        // are passed in the parameter order favList, scrollLayout, stateLayout, which is slots 2,
        // 3, 1.
        super(bindingComponent, root, 3 ,(VBlurRecyclerView) bindings[2] ,
            (NestedScrollLayout) bindings[3] ,
            (StateLayout) bindings[1] 
        );
        // mapBindings has already read these views' tags, so the tags are cleared once the
        // references are held.
        this.favList.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stateLayout.setTag(null);

        // Registers this binding on the root view so DataBindingUtil.getBinding(root) can find it.
        setRootTag(root);
        // Makes the first executeBindings pass treat every value as changed.
        markAllDirty();

    }

    public void markAllDirty() {
        synchronized (this) {
            // Assigning 16 (0x10) replaces any pending bits rather than adding to them. 0x10 is
            // part of every mask tested in executeBindings, so all three view groups update.
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int variableId, Object variable, int fieldId) {
        // variableId is the observer slot given to updateLiveDataRegistration. A true result tells
        // ViewDataBinding to request a rebind.
        switch (variableId) {
            case 0 : {
                return onStateChanged((LiveData<StateLayout.State>) variable, fieldId);
            }
            case 1 : {
                return onGamesChanged((LiveData<List<MyGameItem>>) variable, fieldId);
            }
            case 2 : {
                return onEmptyStateChanged((LiveData<Boolean>) variable, fieldId);
            }
        }
        return false ;
    }

    @Override
    public void setViewModel(FavListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 is part of all three masks, so a new view model makes executeBindings reread
            // and re-register all three LiveData values.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * LiveData changes are reported with fieldId 0. Any other id returns false and causes no
     * rebind.
     */
    public final boolean onStateChanged(LiveData<StateLayout.State> state, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onGamesChanged(LiveData<List<MyGameItem>> games, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onEmptyStateChanged(LiveData<Boolean> emptyState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared together under the lock. A change that arrives
            // during this pass sets fresh bits and schedules another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean emptyStateValue = null;
        boolean notEmpty = false;
        FavListViewModel viewModel = mViewModel;
        java.util.List<MyGameItem> gamesGetValue = null;
        StateLayout.State state = null;

        // 0x1f is the union of all five bits; when none is set, nothing is read and no view is
        // touched.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 means full rebind, view model or state changed. Example: if only the games
            // changed, the flags are 0x2, this test fails, and the state LiveData is not read
            // again.
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<StateLayout.State> viewModelState = null;
                if (viewModel != null) {
                    // read viewModel.state
                    viewModelState = viewModel.getState();
                }
                // Called even with null, so switching to a null view model, or to one whose state
                // is null, drops the observer on the previous LiveData. A non-null LiveData is
                // observed in slot 0.
                updateLiveDataRegistration(0, viewModelState);

                if (viewModelState != null) {
                    // read viewModel.state.getValue()
                    state = viewModelState.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<List<MyGameItem>> games = null;
                if (viewModel != null) {
                    // read viewModel.games
                    games = viewModel.getGames();
                }
                // Slot 1 routes later list changes to onGamesChanged and dirty bit 0x2.
                updateLiveDataRegistration(1, games);

                if (games != null) {
                    // read viewModel.games.getValue()
                    gamesGetValue = games.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                LiveData<Boolean> emptyState = null;
                if (viewModel != null) {
                    // read viewModel.emptyState
                    emptyState = viewModel.getEmptyState();
                }
                // Slot 2 routes later changes to onEmptyStateChanged and dirty bit 0x4.
                updateLiveDataRegistration(2, emptyState);

                if (emptyState != null) {
                    // read viewModel.emptyState.getValue()
                    emptyStateValue = emptyState.getValue();
                }

                // read !viewModel.emptyState.getValue()
                notEmpty = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(emptyStateValue));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {
            // emptyStateValue is null when there is no view model, no LiveData or no value yet.
            // The helpers receive that boxed null unchanged.
            ViewStateHelpersKt.showEmptyOrSuccess(this.favList, emptyStateValue);
            // notEmpty is the negation of emptyStateValue with null unboxed to false: null or
            // false gives true, and true gives false.
            ViewStateHelpersKt.setPlaceholderActive(this.favList,  notEmpty);
            ViewStateHelpersKt.showLoginOrEmptyState(this.stateLayout, emptyStateValue);
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {
            // gamesGetValue is null when the view model, the LiveData or its current value is
            // null, and that null is passed on unchanged.
            ViewStateHelpersKt.updateGameListAdapter(this.favList,  gamesGetValue);
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            // The same state value is applied to the list first, then to the state layout.
            ViewStateHelpersKt.applyStateToView(this.favList,  state);
            ViewStateHelpersKt.applyStateToView(this.stateLayout,  state);
        }
    }
}
