/*
 * Implements the loading-screen binding by tracking what changed in a bit mask and redrawing only
 * the affected views. Setters, plus the two observed view-model fields (the state counter and the
 * recommended-game list), set bits in mDirtyFlags and request a rebind. executeBindings then takes
 * and clears the mask under the object lock and runs each view update whose mask overlaps it.
 * Every mask includes bit 1024, which invalidateAll sets, so the first pass after construction
 * runs all updates and wires the click listeners. Clicks come back through onItemClick, which maps
 * each listener id to a ClickHandler call.
 */
package apf.loading.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.click2.ClickBinder;
import com.vivo.minigamecenter.apf.loading.ApfLoadingActivity;
import com.vivo.minigamecenter.apf.loading.ApfLoadingBindingsKt;
import com.vivo.minigamecenter.apf.loading.BR;
import com.vivo.minigamecenter.apf.loading.LoadingDrawableIds;
import com.vivo.minigamecenter.apf.loading.R;
import com.vivo.minigamecenter.apf.loading.LoadingViewIds;
import com.vivo.minigamecenter.apf.loading.data.RecommendGameItem;
import com.vivo.minigamecenter.apf.loading.viewmodel.ApfLoadingViewModel;
import com.vivo.minigamecenter.common.widgets.RoundedImageView;
import com.vivo.minigamecenter.reslibs.MiniGameTextView;
import com.vivo.minigamecenter.reslibs.VTextButton;

import java.util.List;

public class ApfLoadingActivityBindingImpl extends ApfLoadingActivityBinding implements ClickBinder.Callback {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 state, 2 recommend list, 4 downloadSpeed, 8 hasError, 16 percentText, 32 progress,
     * 64 clickHandler, 128 iconUrl, 256 tipText, 512 viewModel, 1024 full rebind. Setters,
     * observers and executeBindings change it inside synchronized (this) blocks.
     */
    public long mDirtyFlags;
    /**
     * These listeners are attached to views only during a full rebind in executeBindings.
     */
    public final View.OnClickListener mboundView1;
    public final View.OnClickListener mboundView2;
    public final View.OnClickListener mboundView4;
    public final View.OnClickListener mcallback1;
    /**
     * The root and the percentage text view have no field in the base class, so they are kept
     * here.
     */
    public final ConstraintLayout mboundView0;
    public final MiniGameTextView mboundView3;

    static {
        // Maps view ids to slots 18–24 of the array that mapBindings fills. Slots 0–17 hold the
        // views the layout marks for binding, so the casts in the constructor must match both
        // sources.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(LoadingViewIds.iv_bg, 18);
        sViewsWithIds.put(LoadingViewIds.view_mask, 19);
        sViewsWithIds.put(LoadingViewIds.view_mask2, 20);
        sViewsWithIds.put(LoadingViewIds.iv_backLoad, 21);
        sViewsWithIds.put(LoadingViewIds.animation_view, 22);
        sViewsWithIds.put(LoadingViewIds.tv_load_failed, 23);
        sViewsWithIds.put(LoadingViewIds.iv_bottom_logo, 24);
    }

    public ApfLoadingActivityBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 25 is the size of that view array, one slot for each index 0–24 used by the constructor.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 25, null, sViewsWithIds));
    }

    public ApfLoadingActivityBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // The 2 passed up is the number of observed fields, matching registration ids 0 and 1 in
        // executeBindings and onFieldChange.
        super(bindingComponent, view, 2, (ImageView) objArr[22], (LinearLayout) objArr[2], (ImageView) objArr[1], (MiniGameTextView) objArr[8], (MiniGameTextView) objArr[10], (RoundedImageView) objArr[4], (ImageView) objArr[21], (RoundedImageView) objArr[18], (ImageView) objArr[24], (RoundedImageView) objArr[5], (MiniGameTextView) objArr[9], (ProgressBar) objArr[7], (RecyclerView) objArr[15], (MiniGameTextView) objArr[6], (MiniGameTextView) objArr[17], (VTextButton) objArr[16], (TextView) objArr[23], (MiniGameTextView) objArr[14], (VTextButton) objArr[12], (MiniGameTextView) objArr[11], (View) objArr[19], (View) objArr[20], (RoundedImageView) objArr[13]);
        // invalidateAll below overwrites this; until then every bit reads as set.
        this.mDirtyFlags = -1;
        // Clearing the binding tags after lookup frees the views' tags. setRootTag then attaches
        // this binding to the root view.
        this.backLayout.setTag((Object) null);
        this.btnBack.setTag((Object) null);
        this.downloadSize.setTag((Object) null);
        this.downloadSpeed.setTag((Object) null);
        this.imageAppIcon.setTag((Object) null);
        this.maskIconView.setTag((Object) null);
        this.mboundView0 = (ConstraintLayout) objArr[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView3 = (MiniGameTextView) objArr[3];
        this.mboundView3.setTag((Object) null);
        this.preparing.setTag((Object) null);
        this.progressHorizontal.setTag((Object) null);
        this.recommendGameList.setTag((Object) null);
        this.textAppName.setTag((Object) null);
        this.tvBottomTip3.setTag((Object) null);
        this.tvCancelDownlaod.setTag((Object) null);
        this.tvRecommendGameTitle.setTag((Object) null);
        this.tvRetry.setTag((Object) null);
        this.loadingTextView.setTag((Object) null);
        this.viewRecommendGame.setTag((Object) null);
        setRootTag(view);
        // Listener ids and targets: backLayout gets id 2, btnBack id 1, tvRetry id 3 and
        // tvCancelDownlaod id 4. onItemClick turns these into onRetryClick, onBackClick,
        // onDownloadClick and onCancelDownload respectively.
        this.mcallback1 = new ClickBinder(this, 2);
        this.mboundView1 = new ClickBinder(this, 1);
        this.mboundView4 = new ClickBinder(this, 4);
        this.mboundView2 = new ClickBinder(this, 3);
        // This must come last, after all views and listeners exist, because the scheduled pass
        // touches every one of them.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts, including bits set by observers, so a pending view-model change also
            // reports true.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Marks every binding as dirty and schedules a full rebind.
    public void invalidateAll() {
        synchronized (this) {
            // 1024 is contained in every mask executeBindings tests (for example 1028 = 1024 | 4),
            // so this one bit makes every update block run. It replaces earlier bits rather than
            // adding to them, and the full pass covers those bits anyway.
            this.mDirtyFlags = 1024;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the view model's state counter and field 1 its recommended-game LiveData, per
        // the ids given to updateRegistration and updateLiveDataRegistration. Any other id is
        // ignored.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeViewModelRecommendGameItems((LiveData) object, fieldId);
        }
        return onChangeViewModelCount((ObservableInt) object, fieldId);
    }

    public final boolean onChangeViewModelCount(ObservableInt observableInt, int i) {
        // Only a whole-object change (BR._all) sets the state bit. Returning true tells the
        // framework a rebind is needed.
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    public final boolean onChangeViewModelRecommendGameItems(LiveData<List<RecommendGameItem>> liveData, int i) {
        // The same rule applies to the list: only BR._all sets bit 2.
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public void setViewModel(ApfLoadingViewModel apfLoadingViewModel) {
        // Bit 512 makes the next pass re-register observers on the new view model's state and
        // list, dropping those of the previous one.
        this.mViewModel = apfLoadingViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 512;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(ApfLoadingActivity.ClickHandler clickHandler) {
        // Bit 64 is in no mask of executeBindings. onItemClick reads the handler at click time, so
        // a new handler takes effect without redrawing any view.
        this.clickHandler = clickHandler;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }

    @Override
    public void setDownloadSpeed(String downloadSpeed) {
        this.mDownloadSpeed = downloadSpeed;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.downloadSpeed);
        super.requestRebind();
    }

    @Override
    public void setHasError(boolean hasError) {
        // hasError feeds only the recommend-section visibility block (mask 1547).
        this.hasError = hasError;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.hasError);
        super.requestRebind();
    }

    @Override
    public void setPercentText(String percentText) {
        this.percentText = percentText;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.percentText);
        super.requestRebind();
    }

    @Override
    public void setProgress(int i) {
        // No clamping happens here; the value goes straight to the progress bar on the next pass.
        this.progress = i;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(BR.progress);
        super.requestRebind();
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        notifyPropertyChanged(BR.iconUrl);
        super.requestRebind();
    }

    @Override
    public void setTipText(String tipText) {
        this.tipText = tipText;
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        notifyPropertyChanged(BR.tipText);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        String speedText;
        long j;
        ObservableInt observableInt;
        int state;
        LiveData<List<RecommendGameItem>> liveData;
        List<RecommendGameItem> list;
        synchronized (this) {
            // Taking and clearing the mask in one locked step means a setter that runs during this
            // pass sets fresh bits and schedules another pass, rather than being lost.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String speed = this.mDownloadSpeed;
        boolean hasError = this.hasError;
        String percentText = this.percentText;
        int progress = this.progress;
        String iconUrl = this.iconUrl;
        String tipText = this.tipText;
        ApfLoadingViewModel apfLoadingViewModel = this.mViewModel;
        if ((j & 1028) != 0) {
            // Formats the speed into a string resource using the view's resources. This runs when
            // bit 4 or the full-rebind bit is set.
            speedText = this.downloadSpeed.getResources().getString(R.string.mini_apf_loading_download_speed, new Object[]{speed});
        } else {
            speedText = null;
        }
        // Both drawable ids are resolved under mask 1152 (iconUrl or full rebind). The full-rebind
        // block also uses maskIconId, and since 1152 contains 1024, the id is non-zero whenever
        // that block runs.
        int maskIconId = (j & 1152) == 0 ? 0 : LoadingDrawableIds.mini_common_mask_game_icon;
        int defaultIconId = (j & 1152) == 0 ? 0 : LoadingDrawableIds.mini_common_default_game_icon;
        // 1547 covers state, list, hasError, viewModel and full rebind. Any of them forces fresh
        // reads of state and list from the current view model.
        if ((j & 1547) != 0) {
            if (apfLoadingViewModel != null) {
                observableInt = apfLoadingViewModel.getState();
                liveData = apfLoadingViewModel.getRecommendGameItemList();
            } else {
                liveData = null;
                observableInt = null;
            }
            // Registering again on each pass ties the observers to whatever objects the current
            // view model returns. Passing null when there is no view model removes them, and the
            // values fall back to state 0 and a null list.
            updateRegistration(0, observableInt);
            updateLiveDataRegistration(1, liveData);
            if (observableInt != null) {
                state = observableInt.get();
            } else {
                state = 0;
            }
            if (liveData != null) {
                list = liveData.getValue();
            } else {
                list = null;
            }
        } else {
            list = null;
            state = 0;
        }
        long percentTextDirty = j & 1040;
        long progressDirty = j & 1056;
        long fullRebindDirty = j & 1024;
        // The plugin mask drawable is needed only by the one-time setup in the full-rebind block.
        int pluginMaskId = (fullRebindDirty == 0 ? 0 : LoadingDrawableIds.mini_common_plugin_game_mask);
        long tipTextDirty = j & 1280;
        // One-time setup: listeners, touch-area expansion and font weights depend on no bound
        // value, so they run only on a full rebind.
        if (fullRebindDirty != 0) {
            this.backLayout.setOnClickListener(this.mcallback1);
            this.btnBack.setOnClickListener(this.mboundView1);
            ApfLoadingBindingsKt.expandTouchArea(this.btnBack, this.btnBack.getResources().getDimension(R.dimen.mini_apf_loading_back_touch_width), this.btnBack.getResources().getDimension(R.dimen.mini_apf_loading_back_touch_width));
            ApfLoadingBindingsKt.setFontStyle(this.downloadSize, 55);
            ApfLoadingBindingsKt.setFontStyle(this.downloadSpeed, 55);
            ApfLoadingBindingsKt.loadImage(this.maskIconView, (String) null, pluginMaskId, maskIconId);
            ApfLoadingBindingsKt.setFontStyle(this.mboundView3, 60);
            ApfLoadingBindingsKt.setFontStyle(this.preparing, 55);
            ApfLoadingBindingsKt.setFontStyle(this.textAppName, 65);
            ApfLoadingBindingsKt.setFontStyle(this.tvBottomTip3, 50);
            this.tvCancelDownlaod.setOnClickListener(this.mboundView4);
            ApfLoadingBindingsKt.setFontStyle(this.tvRecommendGameTitle, 65);
            this.tvRetry.setOnClickListener(this.mboundView2);
        }
        // 1537 is the state bit, the viewModel bit and full rebind; the back layout and status
        // text depend on state alone.
        if ((j & 1537) != 0) {
            ApfLoadingBindingsKt.setVisibilityByState(this.backLayout, state);
            ApfLoadingBindingsKt.setUpdateStatusText(this.loadingTextView, state);
        }
        if (percentTextDirty != 0) {
            TextViewBindingAdapter.setText(this.downloadSize, percentText);
        }
        if ((j & 1028) != 0) {
            TextViewBindingAdapter.setText(this.downloadSpeed, speedText);
        }
        if ((j & 1152) != 0) {
            ApfLoadingBindingsKt.loadImage(this.imageAppIcon, iconUrl, defaultIconId, maskIconId);
        }
        if (progressDirty != 0) {
            this.progressHorizontal.setProgress(progress);
        }
        // 1538 is the list bit, the viewModel bit and full rebind, so the list contents are pushed
        // only when the list could have changed.
        if ((1538 & j) != 0) {
            ApfLoadingBindingsKt.setRecommendList(this.recommendGameList, list);
        }
        // Example: setHasError(true) sets bit 8. 1547 & 8 is 8, so the three recommend views
        // recompute their visibility, while 1537 & 8 is 0 and the back layout is left alone.
        if ((j & 1547) != 0) {
            ApfLoadingBindingsKt.updateVisibilityByList(this.recommendGameList, state, list, hasError);
            ApfLoadingBindingsKt.updateVisibilityByList(this.tvRecommendGameTitle, state, list, hasError);
            ApfLoadingBindingsKt.updateVisibilityByList(this.viewRecommendGame, state, list, hasError);
        }
        if (tipTextDirty != 0) {
            TextViewBindingAdapter.setText(this.textAppName, tipText);
        }
    }

    @Override
    public final void onItemClick(int i, View view) {
        // A null handler turns every click into a no-op, for example any click before
        // setClickHandler is called.
        if (i == 1) {
            ApfLoadingActivity.ClickHandler clickHandler = this.clickHandler;
            if (clickHandler != null) {
                clickHandler.onBackClick();
            }
        } else if (i == 2) {
            ApfLoadingActivity.ClickHandler clickHandler = this.clickHandler;
            if (clickHandler != null) {
                clickHandler.onRetryClick();
            }
        } else if (i == 3) {
            ApfLoadingActivity.ClickHandler clickHandler = this.clickHandler;
            if (clickHandler != null) {
                clickHandler.onDownloadClick();
            }
        } else if (i == 4) {
            ApfLoadingActivity.ClickHandler clickHandler = this.clickHandler;
            if (clickHandler != null) {
                clickHandler.onCancelDownload();
            }
        }
    }
}
