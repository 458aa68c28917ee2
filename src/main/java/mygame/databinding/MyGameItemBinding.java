/*
 * Binds one row of a game list: a slide layout holding a check box, an icon, a title and a play
 * button, fed by a MyGameItem and a MyGameItemViewModel. Each setter records a bit in mDirtyFlags
 * and requests a rebind. executeBindings later snapshots and clears those bits and refreshes only
 * the views whose inputs changed. The view model's checked-state ObservableBoolean is watched
 * through slot 0, so flipping it marks bit 1 and starts another pass. Clicks on the slide layout
 * and the play button arrive through onItemClick and are forwarded to the item click listener.
 */
package mygame.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.click.IndexedClickListener;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.common.widgets.RoundedImageView;
import com.vivo.minigamecenter.core.bean.GameBean;
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem;
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyGameItemClickListener;
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel;
import com.vivo.minigamecenter.widget.SlideConstraintLayout;
import com.vivo.minigamecenter.widgets.FastPlayButton;

import widgetutil.ViewStateHelpersKt;

/**
 * The binding itself is the click callback, so both IndexedClickListener instances report back
 * here, each with its own source id.
 */
public class MyGameItemBinding extends MyGameRpkItemBinding implements IndexedClickListener.Callback {

    /**
     * Maps ids of views that the binding holds but never updates to their slots in the bindings
     * array: the animation container goes to 5 and the space to 6.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Calls onItemClick with source id 1 and is attached to the slide layout; mCallback2 does the
     * same with id 2 for the play button.
     */
    public final View.OnClickListener mCallback1;

    public final View.OnClickListener mCallback2;
    /**
     * Pending-change bits, guarded by synchronized(this): 1 is the checked-state observable, 2 the
     * item, 4 the click listener, 8 the view model and 16 a full refresh. Bits 32/64 (checked
     * state false/true) and 128/256 (item checked false/true) are set only on the local copy
     * during executeBindings.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.cl_animation_container, 5);
        sparseIntArray.put(R.id.space, 6);
    }

    public MyGameItemBinding(DataBindingComponent bindingComponent, View view) {
        // Asks the library to locate the 7 views of the inflated layout, then hands the resulting
        // array to the other constructor.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, sViewsWithIds));
    }

    /**
     * Only fieldId 0 counts as a change; returning true lets the base class schedule a rebind, and
     * any other id is ignored.
     */
    private boolean onChangeSelectedObservable(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks bit 2, so the next pass refreshes the check box, icon, title and content description.
     */
    @Override
    public void setItem(MyGameItem myGameItem) {
        this.item = myGameItem;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Marks bit 8, so the next pass registers the new view model's checked state and refreshes the
     * touch area, slide state and content description.
     */
    @Override
    public void setViewModel(MyGameItemViewModel myGameItemViewModel) {
        this.viewModel = myGameItemViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Replaces all pending bits with 16 alone. Every mask in executeBindings that includes 16 (18,
     * 27, 25 and 16) then matches, so all views are refreshed and the click listeners are attached
     * again.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    /**
     * Source 1 comes from the slide layout and source 2 from the play button; both forward the
     * view, the current item (possibly null) and the checked-state value. Nothing is sent when the
     * listener, the view model or its checked state is null, and any other source id is ignored.
     */
    @Override
    public final void onItemClick(int sourceId, View view) {
        MyGameItemViewModel myGameItemViewModel;
        ObservableBoolean checkedState;
        if (sourceId != 1) {
            if (sourceId == 2) {
                MyGameItemClickListener myGameItemClickListener = this.itemClickListener;
                MyGameItem myGameItem = this.item;
                myGameItemViewModel = this.viewModel;
                if (myGameItemClickListener != null && myGameItemViewModel != null && (checkedState = myGameItemViewModel.getCheckedState()) != null) {
                    myGameItemClickListener.onItemClick(view, myGameItem, checkedState.get());
                    return;
                }
                return;
            }
            return;
        }
        MyGameItemClickListener myGameItemClickListener = this.itemClickListener;
        MyGameItem myGameItem = this.item;
        myGameItemViewModel = this.viewModel;
        if (myGameItemClickListener != null && myGameItemViewModel != null && (checkedState = myGameItemViewModel.getCheckedState()) != null) {
            myGameItemClickListener.onItemClick(view, myGameItem, checkedState.get());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * The bits are copied and cleared under the lock first, so a setter called while binding runs
     * sets fresh bits and causes another pass instead of being lost. Example: after only
     * setItemClickListener the copy is 4, no mask below matches it, and no view changes, because
     * the listener is read at click time.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        boolean itemChecked;
        GameBean gameBean;
        String icon;
        String gameName;
        String empty;
        String string;
        ObservableBoolean observableBoolean;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MyGameItem myGameItem = this.item;
        MyGameItemViewModel myGameItemViewModel = this.viewModel;
        boolean viewModelChecked = false;
        // Item data is read only when the item changed or on a full refresh (18 = 2 | 16).
        if ((dirtyFlags & 18) != 0) {
            if (myGameItem != null) {
                itemChecked = myGameItem.getChecked();
                gameBean = myGameItem.getGameBean();
            } else {
                gameBean = null;
                itemChecked = false;
            }
            if ((dirtyFlags & 64) != 0) {
                if (itemChecked) {
                    dirtyFlags |= 256;
                } else {
                    dirtyFlags |= 128;
                }
            }
            if (gameBean != null) {
                icon = gameBean.getIcon();
                gameName = gameBean.getGameName();
            } else {
                gameName = null;
                icon = null;
            }
        } else {
            icon = null;
            itemChecked = false;
            gameName = null;
        }
        // 27 is 1 | 2 | 8 | 16, so the checked state is re-read when the observable fires, when
        // the item or view model changes, or on a full refresh.
        long checkedStateFlags = dirtyFlags & 27;
        boolean checkedStateValue;
        if (checkedStateFlags != 0) {
            if (myGameItemViewModel != null) {
                observableBoolean = myGameItemViewModel.getCheckedState();
            } else {
                observableBoolean = null;
            }
            // Moves the slot-0 listener to the current view model's observable, so a replaced view
            // model no longer triggers rebinds of this row.
            updateRegistration(0, observableBoolean);
            checkedStateValue = observableBoolean != null ? observableBoolean.get() : false;
            if (checkedStateFlags != 0) {
                // Records the checked-state value as bit 64 (true) or 32 (false), which decides
                // below which description text is loaded.
                if (checkedStateValue) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            // The view model's own checked flag feeds only the slide state, so it is read on bits
            // 1, 8 or 16 but not on an item change.
            if ((dirtyFlags & 25) != 0 && myGameItemViewModel != null) {
                viewModelChecked = myGameItemViewModel.getChecked();
            }
        } else {
            checkedStateValue = false;
        }
        // Example: a true checked state sets 64, so the item's checked flag picks the selected or
        // unselected talkback string. A false one sets 32, so the item's empty text is used
        // instead.
        if ((dirtyFlags & 96) != 0) {
            if ((dirtyFlags & 32) != 0 && myGameItem != null) {
                empty = myGameItem.getEmpty();
            } else {
                empty = null;
            }
            long selectedFlags = dirtyFlags & 64;
            if (selectedFlags != 0) {
                if (myGameItem != null) {
                    itemChecked = myGameItem.getChecked();
                }
                if (selectedFlags != 0) {
                    if (itemChecked) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }
                string = this.checkBox.getResources().getString(itemChecked ? R.string.talkback_tab_selected : R.string.talkback_tab_unselected);
            } else {
                string = null;
            }
        } else {
            empty = null;
            string = null;
        }
        long descriptionFlags = dirtyFlags & 27;
        String contentDescription;
        // The description follows the checked state, using string when it is true and empty when
        // it is false, and is applied under the same 27 mask.
        if (descriptionFlags != 0) {
            if (checkedStateValue) {
                contentDescription = string;
            } else {
                contentDescription = empty;
            }
        } else {
            contentDescription = null;
        }
        if (descriptionFlags != 0 && ViewDataBinding.getBuildSdkInt() >= 4) {
            this.checkBox.setContentDescription(contentDescription);
        }
        // Only item changes touch these views; the icon load passes a default drawable and a mask
        // drawable along with the icon string.
        if ((dirtyFlags & 18) != 0) {
            ViewStateHelpersKt.setCheckBoxChecked(this.checkBox, itemChecked);
            ViewStateHelpersKt.loadImageInto(this.iconImage, icon, R.drawable.mini_common_default_game_icon, R.drawable.mini_common_mask_game_icon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, gameName);
        }
        // Touch-area expansion and slide state depend on the checked state and the view model,
        // hence mask 25 (1 | 8 | 16), which leaves out item changes.
        if ((dirtyFlags & 25) != 0) {
            View view = this.checkBox;
            ViewStateHelpersKt.expandTouchArea(view, checkedStateValue, view.getResources().getDimension(R.dimen.mini_widgets_base_size_16), this.checkBox.getResources().getDimension(R.dimen.mini_widgets_base_size_16));
            ViewStateHelpersKt.setSlideState(this.slideLayout, checkedStateValue, viewModelChecked);
        }
        // Listeners are attached only on a full refresh, which the constructor triggers once.
        if ((dirtyFlags & 16) != 0) {
            this.slideLayout.setOnClickListener(this.mCallback1);
            this.playButton.setOnClickListener(this.mCallback2);
        }
    }

    /**
     * Marks bit 4, which no mask in executeBindings tests; the new listener takes effect on the
     * next click without a redraw.
     */
    @Override
    public void setItemClickListener(MyGameItemClickListener myGameItemClickListener) {
        this.itemClickListener = myGameItemClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * Slot 0, the view model's checked state, is the only observed field; any other slot reports
     * no change.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeSelectedObservable((ObservableBoolean) object, fieldId);
    }

    /**
     * Array slots are 0 slide layout (root), 1 check box, 2 play button, 3 icon, 4 title, 5
     * animation container and 6 space. The 1 passed to super is the number of observable slots.
     */
    public MyGameItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1, (VCheckBox) bindings[1], (ConstraintLayout) bindings[5], (RoundedImageView) bindings[3], (SlideConstraintLayout) bindings[0], (Space) bindings[6], (FastPlayButton) bindings[2], (TextView) bindings[4]);
        this.mDirtyFlags = -1L;
        this.checkBox.setTag(null);
        this.iconImage.setTag(null);
        this.slideLayout.setTag(null);
        this.playButton.setTag(null);
        this.titleView.setTag(null);
        setRootTag(view);
        // The callbacks must exist before invalidateAll, because the first pass attaches them to
        // the slide layout and the play button.
        this.mCallback1 = new IndexedClickListener(this, 1);
        this.mCallback2 = new IndexedClickListener(this, 2);
        invalidateAll();
    }
}
