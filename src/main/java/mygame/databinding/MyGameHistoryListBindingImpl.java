/*
 * Binds a HistoryListViewModel to the history screen's StateLayout and VBlurRecyclerView. Each of
 * the view model's ten LiveData values has a local field id 0–9 and a dirty bit of the same
 * position. Bit 0x800 stands for a full rebind. The change handlers and setViewModel only set bits
 * under the lock and request a rebind. executeBindings later takes and clears the bits, re-reads
 * and re-registers each LiveData whose bit is set, and pushes the values to the views through
 * ViewStateHelpersKt.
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
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.HistoryListViewModel;
import com.vivo.minigamecenter.widgets.StateLayout;
import com.vivo.minigamecenter.widgets.VBlurRecyclerView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.List;

import widgetutil.ViewStateHelpersKt;

public class MyGameHistoryListBindingImpl extends MyGameHistoryListBinding {
    /**
     * Maps the nested scroll layout's view id to slot 3 of the bindings array, so that view is
     * found by id while the other three are found through layout tags.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Set of pending changes: bits 0–9 for the LiveData fields, 0x400 for the view model and 0x800
     * for a full rebind. It is read and written only inside synchronized (this).
     */
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    public MyGameHistoryListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 4 is the size of the bindings array: slot 0 is the root layout, 1 the state layout,
        // 2 the history list and 3 the nested scroll layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    public MyGameHistoryListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of local observable fields, matching ids 0–9 in onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 10, (VBlurRecyclerView) bindings[2], (NestedScrollLayout) bindings[3], (StateLayout) bindings[1]);
        // A nonzero value keeps hasPendingBindings true until markAllDirty replaces it with the
        // full-rebind bit.
        this.dirtyFlags = -1;
        // Clears the tags that mapBindings used to locate these views.
        this.historyList.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stateLayout.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x800 set, and every section mask in executeBindings includes that bit,
        // so the first pass reads and registers all ten LiveData values.
        markAllDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // Plain assignment rather than OR: any earlier bits are dropped, because 0x800 alone
            // already selects every section.
            this.dirtyFlags = 2048;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onAllGamesChanged((LiveData) variable, fieldId);
            case 1:
                return onEditModeChanged((LiveData) variable, fieldId);
            case 2:
                return onHistoryListChanged((LiveData) variable, fieldId);
            case 3:
                return onLocalListChanged((LiveData) variable, fieldId);
            case 4:
                return onEmptyFlagChanged((LiveData) variable, fieldId);
            case 5:
                return onUpdateHasItemsChanged((LiveData) variable, fieldId);
            case 6:
                return onStateChanged((LiveData) variable, fieldId);
            case 7:
                return onNoNetworkChanged((LiveData) variable, fieldId);
            case 8:
                return onPendingListChanged((LiveData) variable, fieldId);
            case 9:
                return onSelectAllChanged((LiveData) variable, fieldId);
            default:
                return false;
        }
    }

    /**
     * Every handler from here to onSelectAllChanged works the same way: only fieldId 0 counts, and
     * it ORs bit 1 << localFieldId into dirtyFlags and returns true. Any other fieldId returns
     * false and leaves the flags alone; for example, field 6 sets 64.
     */
    public final boolean onAllGamesChanged(LiveData<List<MyGameItem>> list, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    public final boolean onEditModeChanged(LiveData<Boolean> result, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onHistoryListChanged(LiveData<List<MyGameItem>> list, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    public final boolean onLocalListChanged(LiveData<List<MyGameItem>> list, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    public final boolean onEmptyFlagChanged(LiveData<Boolean> result, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    public final boolean onUpdateHasItemsChanged(LiveData<Boolean> result, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    private boolean onStateChanged(LiveData<StateLayout.State> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        return true;
    }

    public final boolean onNoNetworkChanged(LiveData<Boolean> result, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        return true;
    }

    public final boolean onPendingListChanged(LiveData<List<MyGameItem>> list, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        return true;
    }

    private boolean onSelectAllChanged(LiveData<Boolean> result, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 512;
        }
        return true;
    }

    @Override
    public void setViewModel(HistoryListViewModel historyListViewModel) {
        // The field is stored before the rebind is requested, so the pass it triggers reads the
        // new model.
        this.viewModel = historyListViewModel;
        synchronized (this) {
            // 1024 is 0x400, which every section mask contains, so a new view model re-reads and
            // re-registers all ten LiveData sources. With a null model, each registration is
            // replaced by null.
            this.dirtyFlags |= 1024;
        }
        notifyPropertyChanged(15);
        // Schedules executeBindings instead of running it here.
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        // Snapshot and clear happen under one lock, so a change arriving during the pass sets a
        // fresh bit for the next pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        HistoryListViewModel model = this.viewModel;
        List<MyGameItem> allGames;
        boolean emptyFlag;
        boolean updateHasItems;
        boolean noNetwork;
        List<MyGameItem> pendingList;
        StateLayout.State state;
        List<MyGameItem> historyList;
        List<MyGameItem> localList;
        Boolean selectAll;
        boolean notSelectAll;
        boolean editMode;
        // Bit 0x400 is the view model itself, the lower bits are its LiveData fields.
        if ((flags & 0xfffL) != 0L) {
            // Each mask is the field's own bit plus 0x400 and 0x800. For example, flags 0x100 from
            // onPendingListChanged matches only 0xd00, so just the pending list is re-read; flags
            // 0x400 from setViewModel matches all ten.
            if ((flags & 0xc01L) != 0L) {
                // A null model yields a null LiveData, and registering null for this id drops any
                // earlier observation; the value then falls back to null.
                LiveData<List<MyGameItem>> data = model != null ? model.getActiveGamesLiveData() : null;
                updateLiveDataRegistration(0, data);
                allGames = data != null ? data.getValue() : null;
            } else {
                allGames = null;
            }
            if ((flags & 0xc02L) != 0L) {
                LiveData<Boolean> data = model != null ? model.getActiveHasItemsLiveData() : null;
                updateLiveDataRegistration(1, data);
                // safeUnbox turns a null Boolean into false, so an unset getActiveHasItemsLiveData
                // value passes false to setLoadFinishHeaderActive.
                editMode = ViewDataBinding.safeUnbox(data != null ? data.getValue() : null);
            } else {
                editMode = false;
            }
            if ((flags & 0xc04L) != 0L) {
                LiveData<List<MyGameItem>> data = model != null ? model.getGames() : null;
                updateLiveDataRegistration(2, data);
                historyList = data != null ? data.getValue() : null;
            } else {
                historyList = null;
            }
            if ((flags & 0xc08L) != 0L) {
                LiveData<List<MyGameItem>> data = model != null ? model.getLocalGamesLiveData() : null;
                updateLiveDataRegistration(3, data);
                localList = data != null ? data.getValue() : null;
            } else {
                localList = null;
            }
            if ((flags & 0xc10L) != 0L) {
                LiveData<Boolean> data = model != null ? model.getLocalHasItemsLiveData() : null;
                updateLiveDataRegistration(4, data);
                emptyFlag = ViewDataBinding.safeUnbox(data != null ? data.getValue() : null);
            } else {
                emptyFlag = false;
            }
            if ((flags & 0xc20L) != 0L) {
                LiveData<Boolean> data = model != null ? model.getUpdateHasItemsLiveData() : null;
                updateLiveDataRegistration(5, data);
                updateHasItems = ViewDataBinding.safeUnbox(data != null ? data.getValue() : null);
            } else {
                updateHasItems = false;
            }
            if ((flags & 0xc40L) != 0L) {
                LiveData<StateLayout.State> data = model != null ? model.getState() : null;
                updateLiveDataRegistration(6, data);
                state = data != null ? data.getValue() : null;
            } else {
                state = null;
            }
            if ((flags & 0xc80L) != 0L) {
                LiveData<Boolean> data = model != null ? model.getOthersHasItemsLiveData() : null;
                updateLiveDataRegistration(7, data);
                noNetwork = ViewDataBinding.safeUnbox(data != null ? data.getValue() : null);
            } else {
                noNetwork = false;
            }
            if ((flags & 0xd00L) != 0L) {
                LiveData<List<MyGameItem>> data = model != null ? model.getUpdateGamesLiveData() : null;
                updateLiveDataRegistration(8, data);
                pendingList = data != null ? data.getValue() : null;
            } else {
                pendingList = null;
            }
            if ((flags & 0xe00L) != 0L) {
                LiveData<Boolean> data = model != null ? model.getDeleteEnabled() : null;
                updateLiveDataRegistration(9, data);
                selectAll = data != null ? data.getValue() : null;
                // notSelectAll is true when getDeleteEnabled holds false or null, because
                // safeUnbox maps null to false before the negation.
                notSelectAll = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(selectAll));
            } else {
                notSelectAll = false;
                selectAll = null;
            }
        } else {
            // No bit within 0xfff is set, so every local gets a neutral default, and every view
            // section below is skipped too, since each of their masks lies within 0xfff.
            editMode = false;
            allGames = null;
            localList = null;
            notSelectAll = false;
            selectAll = null;
            emptyFlag = false;
            updateHasItems = false;
            historyList = null;
            noNetwork = false;
            pendingList = null;
            state = null;
        }
        // Uses the same 0xe00 mask as the read. selectAll stays boxed here, so showEmptyOrSuccess
        // receives null when there is no model or no value.
        if ((flags & 0xe00L) != 0L) {
            ViewStateHelpersKt.setPlaceholderActive(this.historyList, notSelectAll);
            ViewStateHelpersKt.showEmptyOrSuccess(this.historyList, selectAll);
            ViewStateHelpersKt.showEmptyOrSuccess(this.stateLayout, selectAll);
        }
        // Each view update uses the same mask as the read that produced its value, so a view is
        // touched only when that value was refreshed in this pass.
        if ((flags & 0xc01L) != 0L) {
            ViewStateHelpersKt.refreshApkAdapter(this.historyList, allGames);
        }
        if ((flags & 0xc08L) != 0L) {
            ViewStateHelpersKt.refreshApkSubAdapter(this.historyList, localList);
        }
        if ((flags & 0xd00L) != 0L) {
            ViewStateHelpersKt.refreshApkSecondaryAdapter(this.historyList, pendingList);
        }
        if ((flags & 0xc04L) != 0L) {
            ViewStateHelpersKt.refreshMyGameAdapter(this.historyList, historyList);
        }
        if ((flags & 0xc80L) != 0L) {
            ViewStateHelpersKt.setHistoryHeaderActive(this.historyList, noNetwork);
        }
        if ((flags & 0xc02L) != 0L) {
            ViewStateHelpersKt.setLoadFinishHeaderActive(this.historyList, editMode);
        }
        if ((flags & 0xc20L) != 0L) {
            ViewStateHelpersKt.setUpdateHeaderActive(this.historyList, updateHasItems);
        }
        if ((flags & 0xc10L) != 0L) {
            ViewStateHelpersKt.setLoadingHeaderActive(this.historyList, emptyFlag);
        }
        if ((flags & 0xc40L) != 0L) {
            // The one state value is applied to both the recycler view and the state layout.
            ViewStateHelpersKt.applyStateToView(this.historyList, state);
            ViewStateHelpersKt.applyStateToView(this.stateLayout, state);
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.nested_scroll_layout, 3);
    }
}
