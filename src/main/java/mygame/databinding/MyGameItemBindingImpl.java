/*
 * Binds one game row. It shows the item's checked flag, icon and name, reacts to the view model's
 * observable checkedState and checked value, and handles two clicks. The item, click-listener and
 * view-model setters set bits 0x2, 0x4 and 0x8 and request a rebind. checkedState changes arrive
 * through observer slot 0 and set 0x1, and the constructor sets 0x10. executeBindings reads only
 * what the set bits need, picks the checkbox's content description, and updates the checkbox,
 * icon, name and slide layout. Both clicks reach onItemClick, which calls the current
 * MyGameItemClickListener.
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
import com.vivo.minigamecenter.common.widgets.PluginStatusButton;
import com.vivo.minigamecenter.common.widgets.RoundedImageView;
import com.vivo.minigamecenter.core.bean.GameBean;
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem;
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyGameItemClickListener;
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel;
import com.vivo.minigamecenter.widget.SlideConstraintLayout;
import widgetutil.ViewStateHelpersKt;

/**
 * Both listener objects call back into the one onItemClick, told apart by the index each was
 * created with.
 */
public class MyGameItemBindingImpl extends MyGameApkItemBinding implements IndexedClickListener.Callback {
    /**
     * Bits 0x1 to 0x10 are set from outside executeBindings: 0x1 checkedState, 0x2 item, 0x4 click
     * listener, 0x8 view model, 0x10 full rebind. Bits 0x20 to 0x100 are only added to the local
     * copy inside executeBindings, to record which branch of a condition was taken.
     */
    public long mDirtyFlags = -1L;

    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 6 to 9 are found by id; slots 0 to 5 come from tagged views, whose tags the
        // constructor clears.
        viewIdMap.put(R.id.tv_download_speed, 6);
        viewIdMap.put(R.id.cl_animation_container, 7);
        viewIdMap.put(R.id.space, 8);
        viewIdMap.put(R.id.red_dot, 9);
    }

    /**
     * Exists only in this subclass, from slot 4. Its image is set once, on the full rebind, from
     * fixed drawables.
     */
    public final RoundedImageView coverImage;

    public final View.OnClickListener buttonClickListener;
    public final View.OnClickListener downloadClickListener;

    public MyGameItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, viewIdMap));
    }

    public MyGameItemBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // localFieldCount 1 matches the single observer slot used for viewModel.checkedState.
        super(bindingComponent, root, 1 ,(VCheckBox) bindings[1] ,
            (ConstraintLayout) bindings[7] ,
            (RoundedImageView) bindings[3] ,
            (View) bindings[9] ,
            (SlideConstraintLayout) bindings[0] ,
            (Space) bindings[8] ,
            (PluginStatusButton) bindings[2] ,
            (TextView) bindings[6] ,
            (TextView) bindings[5] 
        );
        // mapBindings has already read these tags, so they are cleared now that the references are
        // held.
        this.checkBox.setTag(null);
        this.icon.setTag(null);
        this.coverImage = (RoundedImageView) bindings[4];
        this.coverImage.setTag(null);
        this.slideLayout.setTag(null);
        this.downloadButton.setTag(null);
        this.nameText.setTag(null);

        // Registers this binding on the root view so DataBindingUtil.getBinding(root) finds it.
        setRootTag(root);

        // Index 1 sends slideLayout clicks to case 1 of onItemClick; index 2 sends downloadButton
        // clicks to case 2. Both listeners are attached in executeBindings on the full rebind.
        downloadClickListener = new IndexedClickListener(this, 1);
        buttonClickListener = new IndexedClickListener(this, 2);
        // Schedules the first pass with bit 0x10.
        markAllDirty();

    }

    public void markAllDirty() {
        synchronized (this) {
            // 16 is bit 0x10, which every mask below includes, so the whole row is rebuilt. The
            // assignment also drops any bits already pending.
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
        // Only slot 0, the view model's checkedState, is observed. Any other slot returns false
        // and causes no rebind.
        switch (variableId) {
            case 0 : {
                return onCheckedChanged((ObservableBoolean) variable, fieldId);
            }
        }
        return false ;
    }

    @Override
    public void setItem(MyGameItem item) {
        this.mItem = item;
        synchronized(this) {
            // Bit 0x2 drives the 0x12 branch (checked flag, icon, name) and, through 0x1b, the
            // content description.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setViewModel(MyGameItemViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 is part of 0x1b and 0x19. The checked state, slide state and content
            // description are recomputed, and checkedState is re-registered in slot 0.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setItemClickListener(MyGameItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
        synchronized(this) {
            // Bit 0x4 is part of no mask tested in executeBindings, so the pass this triggers
            // changes no view. onItemClick reads the field at click time instead.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * ObservableBoolean reports its own change with fieldId 0, so that is the only id that marks
     * 0x1.
     */
    public final boolean onCheckedChanged(ObservableBoolean checked, int fieldId) {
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

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock; bits set while this pass runs stay pending for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyGameItem item = mItem;
        MyGameItemViewModel viewModel = mViewModel;
        boolean viewModelChecked = false;
        boolean itemChecked;
        java.lang.String endItemGameBeanGameName;
        String iconEndItem;
        // 0x12 means full rebind or item changed. With a null item the checked flag is false, and
        // the icon and name are null.
        if ((dirtyFlags & 0x12L) != 0) {
                GameBean gameBean;
                if (item != null) {
                    // read item.checked
                    itemChecked = item.getChecked();
                    // read item.gameBean
                    gameBean = item.getGameBean();
                }
                else {
                    itemChecked = false;
                    gameBean = null;
                }

                if ((dirtyFlags & 0x40L) != 0) {
                    if(itemChecked) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                if (gameBean != null) {
                    // read item.gameBean.icon
                    iconEndItem = gameBean.getIcon();
                    // read item.gameBean.gameName
                    endItemGameBeanGameName = gameBean.getGameName();
                }
                else {
                    iconEndItem = null;
                    endItemGameBeanGameName = null;
                }
        }
        else {
            iconEndItem = null;
            itemChecked = false;
            endItemGameBeanGameName = null;
        }
        // batch finished
        boolean viewmodelIsChecked;
        // 0x1b covers full rebind, view model, item and checkedState. viewmodelIsChecked then
        // records 0x40 (true) or 0x20 (false) for the content-description step below.
        if ((dirtyFlags & 0x1bL) != 0) {

                // read viewModel.checkedState
                ObservableBoolean viewModelCheckedState = null;
                if (viewModel != null) {
                    viewModelCheckedState = viewModel.getCheckedState();
                }
            // Re-registering on each pass moves the slot-0 observer to the current checkedState,
            // or removes it when the view model or its checkedState is null.
            updateRegistration(0,  viewModelCheckedState);

                // read viewModel.checkedState.get()
                viewmodelIsChecked = false;
                if (viewModelCheckedState != null) {
                    viewmodelIsChecked = viewModelCheckedState.get();
                }
                if(viewmodelIsChecked) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            // getChecked() is read only when the slide state below will be applied, which is the
            // 0x19 bits.
            if ((dirtyFlags & 0x19L) != 0 && viewModel != null) {
                    viewModelChecked = viewModel.getChecked();
            }
        }
        else {
            viewmodelIsChecked = false;
        }
        // batch finished
        String itemEmpty;
        String talkbackCheckBox;
        // Always true after the 0x1b branch ran, because that branch sets 0x20 or 0x40. Example:
        // checkedState true with item.checked false sets 0x40, and the text becomes the
        // talkback_tab_unselected string. checkedState false sets 0x20, and the text becomes
        // item.getEmpty().
        if ((dirtyFlags & 0x60L) != 0) {

                // read item != null ? item.empty : null
                itemEmpty = (((dirtyFlags & 0x20L) != 0 && item != null) ? (item.getEmpty()) : (null));

                // itemChecked is reread here because the 0x12 branch may not have run on this
                // pass, for example when only checkedState changed.
                if((dirtyFlags & 0x40L) != 0) {
                        if (item != null) {
                            itemChecked = item.getChecked();
                        }

                        if(itemChecked) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }

                    // read item.checked ? @string/talkback_tab_selected : @string/talkback_tab_unselected
                    talkbackCheckBox = checkBox.getResources().getString(itemChecked ? R.string.talkback_tab_selected : R.string.talkback_tab_unselected);
                }
                else {
                    talkbackCheckBox = null;
                }
        }
        else {
            talkbackCheckBox = null;
            itemEmpty = null;
        }
        // batch finished
        if ((dirtyFlags & 0x1bL) != 0) {

                // read viewModel.checkedState.get() ? talkback text : item.empty
                if (!viewmodelIsChecked) {
                    // When the view model's checkedState is false, the item's empty text replaces
                    // the selected or unselected string.
                    talkbackCheckBox = itemEmpty;
                }
        }
        else {
            // Outside 0x1b the description is not applied below, so null here has no effect.
            talkbackCheckBox = null;
        }
        // batch finished
        if ((dirtyFlags & 0x1bL) != 0) {
            // setContentDescription exists from API 4, hence the guard.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.checkBox.setContentDescription(talkbackCheckBox);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x12L) != 0) {
            // The checkbox's checked mark follows item.checked. The description above follows the
            // view model's checkedState first.
            ViewStateHelpersKt.setCheckBoxChecked(this.checkBox, itemChecked);
            // Passes the item's icon URL, which is null when there is no item or game bean,
            // together with two drawable resources.
            ViewStateHelpersKt.loadImageInto(this.icon,  iconEndItem,  R.drawable.mini_common_default_game_icon,  R.drawable.mini_common_mask_game_icon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, endItemGameBeanGameName);
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            // Both size arguments read the same dimension, mini_widgets_base_size_16, from the
            // checkbox's resources.
            ViewStateHelpersKt.expandTouchArea(this.checkBox, viewmodelIsChecked,  this.checkBox.getResources().getDimension(R.dimen.mini_widgets_base_size_16), this.checkBox.getResources().getDimension(R.dimen.mini_widgets_base_size_16));
            // Receives both the observable checkedState value and the plain getChecked() value.
            // The second stays false when the view model is null.
            ViewStateHelpersKt.setSlideState(this.slideLayout, viewmodelIsChecked, viewModelChecked);
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {
            // The inputs here never change, so this runs only on the full rebind.
            ViewStateHelpersKt.loadImageInto(this.coverImage,  null, R.drawable.mini_common_plugin_game_mask, R.drawable.mini_common_mask_game_icon);
            // Listeners are attached once. They read the current item, view model and click
            // listener when clicked, so later setter calls need no reattachment.
            this.slideLayout.setOnClickListener(this.downloadClickListener);
            this.downloadButton.setOnClickListener(this.buttonClickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // Cases 1 and 2 run the same steps, so clicks on the slide layout and on the download
        // button reach the listener the same way. Only the clicked view passed along tells them
        // apart.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // itemClickListener
                MyGameItemClickListener itemClickListener = mItemClickListener;
                // item
                MyGameItem item = mItem;
                // viewModel
                MyGameItemViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // itemClickListener
                boolean itemClickListenerJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // itemClickListener != null
                itemClickListenerJavaLangObjectNull = (itemClickListener) != (null);

                // The callback fires only when a click listener, a view model and its checkedState
                // are all present. A null item is still passed through.
                if (itemClickListenerJavaLangObjectNull) {
                    if (viewModelJavaLangObjectNull) {
                        // viewModel.checkedState
                        androidx.databinding.ObservableBoolean viewModelCheckedState = viewModel.getCheckedState();
                        if (viewModelCheckedState != null) {
                            // viewModel.checkedState.get()
                            boolean viewModelCheckedStateGet = viewModelCheckedState.get();
                            // Passes the clicked view, the current item, and checkedState's value
                            // at click time.
                            itemClickListener.onItemClick(callbackArg_0, item, viewModelCheckedStateGet);
                        }
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // itemClickListener
                MyGameItemClickListener itemClickListener = mItemClickListener;
                // item
                MyGameItem item = mItem;
                // viewModel
                MyGameItemViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // itemClickListener
                boolean itemClickListenerJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // itemClickListener != null
                itemClickListenerJavaLangObjectNull = (itemClickListener) != (null);

                if (itemClickListenerJavaLangObjectNull) {
                    if (viewModelJavaLangObjectNull) {
                        // viewModel.checkedState
                        androidx.databinding.ObservableBoolean viewModelCheckedState = viewModel.getCheckedState();
                        if (viewModelCheckedState != null) {
                            // viewModel.checkedState.get()
                            boolean viewModelCheckedStateGet = viewModelCheckedState.get();
                            // Same call as case 1, here with the download button as the clicked
                            // view.
                            itemClickListener.onItemClick(callbackArg_0, item, viewModelCheckedStateGet);
                        }
                    }
                }
                break;
            }
        }
    }
}
