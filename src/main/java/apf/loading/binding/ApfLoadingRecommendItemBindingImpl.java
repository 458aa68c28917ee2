/*
 * Implements the recommended-row binding. setItem and setItemClickListener record their value, set
 * a dirty bit and request a rebind. executeBindings then reads the item's game data to fill the
 * icon, name and play-count text. The row observes nothing, so onFieldChange never asks for a
 * rebind. One click listener on the root layout, attached on a full pass, sends clicks to
 * onItemClick, which hands the view and the current item to the listener.
 */
package apf.loading.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.click2.ClickBinder;
import com.vivo.minigamecenter.apf.loading.ApfLoadingBindingsKt;
import com.vivo.minigamecenter.apf.loading.BR;
import com.vivo.minigamecenter.apf.loading.LoadingDrawableIds;
import com.vivo.minigamecenter.apf.loading.RecommendItemClickListener;
import com.vivo.minigamecenter.apf.loading.R;
import com.vivo.minigamecenter.apf.loading.LoadingViewIds;
import com.vivo.minigamecenter.apf.loading.data.RecommendGameItem;
import com.vivo.minigamecenter.common.widgets.RoundedImageView;
import com.vivo.minigamecenter.core.bean.GameBean;
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout;
import com.vivo.minigamecenter.reslibs.MiniGameTextView;

public class ApfLoadingRecommendItemBindingImpl extends ApfLoadingRecommendItemBinding implements ClickBinder.Callback {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 click listener, 2 item, 4 full rebind set by invalidateAll.
     */
    public long mDirtyFlags;
    public final View.OnClickListener mcallback1;

    static {
        // The two spacer views are found by id into slots 4 and 5; slots 0–3 hold the root and the
        // three bound views.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(LoadingViewIds.space0, 4);
        sViewsWithIds.put(LoadingViewIds.space1, 5);
    }

    public ApfLoadingRecommendItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 6 is the size of the view array, covering indices 0–5.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, sViewsWithIds));
    }

    public ApfLoadingRecommendItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // 0 observed fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, view, 0, (RoundedImageView) objArr[1], (MiniGameTextView) objArr[2], (MiniGameTextView) objArr[3], (ExposureConstraintLayout) objArr[0], (Space) objArr[4], (Space) objArr[5]);
        this.mDirtyFlags = -1;
        this.gameIconView.setTag((Object) null);
        this.nameView.setTag((Object) null);
        this.playCountView.setTag((Object) null);
        this.rootLayout.setTag((Object) null);
        setRootTag(view);
        this.mcallback1 = new ClickBinder(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Marks every binding as dirty and schedules a full rebind.
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough, because both masks tested in executeBindings (6 and 4)
            // contain it.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItemClickListener(RecommendItemClickListener recommendItemClickListener) {
        this.itemClickListener = recommendItemClickListener;
        synchronized (this) {
            // Bit 1 is tested nowhere in executeBindings; onItemClick reads the listener when a
            // click happens.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.itemClickListener);
        super.requestRebind();
    }

    @Override
    public void setItem(RecommendGameItem recommendGameItem) {
        this.item = recommendGameItem;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        String gameName;
        String playCountText;
        int maskIconId;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RecommendGameItem recommendGameItem = this.item;
        int defaultIconId = 0;
        String iconUrl = null;
        // 6 means item or full rebind. A null item or null game bean leaves the name and icon URL
        // null, while loadImage still receives the default and mask icon ids.
        if ((j & 6) != 0) {
            defaultIconId = LoadingDrawableIds.mini_common_default_game_icon;
            maskIconId = LoadingDrawableIds.mini_common_mask_game_icon;
            GameBean gameBean;
            if (recommendGameItem != null) {
                gameBean = recommendGameItem.getGameBean();
            } else {
                gameBean = null;
            }
            String playCountDesc = null;
            if (gameBean != null) {
                gameName = gameBean.getGameName();
                iconUrl = gameBean.getIcon();
                playCountDesc = gameBean.getPlayCountDesc();
            } else {
                gameName = null;
            }
            // The play-count text is formatted even when there is no game bean, with a null
            // description argument.
            playCountText = this.playCountView.getResources().getString(R.string.mini_common_play_num, new Object[]{playCountDesc});
        } else {
            gameName = null;
            playCountText = null;
            maskIconId = 0;
        }
        if ((j & 6) != 0) {
            ApfLoadingBindingsKt.loadImage(this.gameIconView, iconUrl, defaultIconId, maskIconId);
            TextViewBindingAdapter.setText(this.nameView, gameName);
            TextViewBindingAdapter.setText(this.playCountView, playCountText);
        }
        if ((j & 4) != 0) {
            // This is attached on a full rebind only. The listener reads the item at click time,
            // so a later setItem call needs no new listener.
            this.rootLayout.setOnClickListener(this.mcallback1);
        }
    }

    @Override
    public final void onItemClick(int i, View view) {
        // The item is null if setItem was never called, and it is passed on as it is. A null
        // listener drops the click.
        RecommendItemClickListener recommendItemClickListener = this.itemClickListener;
        RecommendGameItem recommendGameItem = this.item;
        if (recommendItemClickListener != null) {
            recommendItemClickListener.onRecommendItemClick(view, recommendGameItem);
        }
    }
}
