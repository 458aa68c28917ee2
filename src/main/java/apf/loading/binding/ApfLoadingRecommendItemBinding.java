/*
 * Declares the binding contract for one recommended-game row. It has two bound values, the item
 * and its click listener, set through abstract setters, plus final references to the row's views.
 * The static inflate methods build the row from its layout resource and cast the result to this
 * type.
 */
package apf.loading.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vivo.minigamecenter.apf.loading.R;
import com.vivo.minigamecenter.apf.loading.RecommendItemClickListener;
import com.vivo.minigamecenter.apf.loading.data.RecommendGameItem;
import com.vivo.minigamecenter.common.widgets.RoundedImageView;
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout;
import com.vivo.minigamecenter.reslibs.MiniGameTextView;

public abstract class ApfLoadingRecommendItemBinding extends ViewDataBinding {
    /**
     * Both values are read during binding or on click; set them through the setters so the row is
     * redrawn.
     */
    public RecommendItemClickListener itemClickListener;
    public RecommendGameItem item;
    public final RoundedImageView gameIconView;
    public final MiniGameTextView nameView;
    public final MiniGameTextView playCountView;
    public final ExposureConstraintLayout rootLayout;
    public final Space topSpace;
    public final Space bottomSpace;

    public abstract void setItem(RecommendGameItem recommendGameItem);

    public abstract void setItemClickListener(RecommendItemClickListener recommendItemClickListener);

    public ApfLoadingRecommendItemBinding(Object bindingComponent, View view, int i, RoundedImageView roundedImageView, MiniGameTextView miniGameTextView, MiniGameTextView miniGameTextView2, ExposureConstraintLayout exposureConstraintLayout, Space space, Space space2) {
        super(bindingComponent, view, i);
        this.gameIconView = roundedImageView;
        this.nameView = miniGameTextView;
        this.playCountView = miniGameTextView2;
        this.rootLayout = exposureConstraintLayout;
        this.topSpace = space;
        this.bottomSpace = space2;
    }

    /**
     * Passes on the default binding component from DataBindingUtil.
     */
    public static ApfLoadingRecommendItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ApfLoadingRecommendItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal inflates the row layout and returns its binding. The cast succeeds only
        // if that layout's generated binding is this type.
        return (ApfLoadingRecommendItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.mini_apf_loading_recommend_game_item, viewGroup, attachToRoot, bindingComponent);
    }
}
