/*
 * Declares the data-binding contract for the loading screen. It holds public slots for the values
 * the screen is bound to, abstract setters that a generated subclass implements, and final
 * references to the layout's views. The subclass finds the views and passes them into the
 * constructor, which stores each one once. Callers then push state through the setters and read
 * the view fields directly.
 */
package apf.loading.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.minigamecenter.apf.loading.ApfLoadingActivity;
import com.vivo.minigamecenter.apf.loading.viewmodel.ApfLoadingViewModel;
import com.vivo.minigamecenter.common.widgets.RoundedImageView;
import com.vivo.minigamecenter.reslibs.MiniGameTextView;
import com.vivo.minigamecenter.reslibs.VTextButton;

public abstract class ApfLoadingActivityBinding extends ViewDataBinding {
    /**
     * Bound values below are read only when a rebind runs. Assign them through the matching
     * setter: writing a field directly marks nothing as dirty, so the views would not be redrawn.
     */
    public ApfLoadingViewModel mViewModel;
    public ApfLoadingActivity.ClickHandler clickHandler;
    public String mDownloadSpeed;
    public boolean hasError;
    public String iconUrl;
    public String percentText;
    public int progress;
    public String tipText;
    /**
     * View references are final and filled once in the constructor. The order of the constructor
     * parameters decides which view lands in which field.
     */
    public final ImageView animationView;
    public final LinearLayout backLayout;
    public final ImageView btnBack;
    public final MiniGameTextView downloadSize;
    public final MiniGameTextView downloadSpeed;
    public final RoundedImageView imageAppIcon;
    public final ImageView ivBackLoad;
    public final RoundedImageView ivBg;
    public final ImageView bottomLogoView;
    public final RoundedImageView maskIconView;
    public final MiniGameTextView preparing;
    public final ProgressBar progressHorizontal;
    public final RecyclerView recommendGameList;
    public final MiniGameTextView textAppName;
    public final MiniGameTextView tvBottomTip3;
    public final VTextButton tvCancelDownlaod;
    public final TextView tvLoadFailed;
    public final MiniGameTextView tvRecommendGameTitle;
    public final VTextButton tvRetry;
    public final MiniGameTextView loadingTextView;
    public final View viewMask;
    public final View viewMask2;
    public final RoundedImageView viewRecommendGame;

    /**
     * Each setter stores its value, marks it dirty, raises a property-change notification and
     * requests a rebind.
     */
    public abstract void setClickHandler(ApfLoadingActivity.ClickHandler clickHandler);

    public abstract void setDownloadSpeed(String downloadSpeed);

    public abstract void setHasError(boolean hasError);

    public abstract void setIconUrl(String iconUrl);

    public abstract void setPercentText(String percentText);

    /**
     * Raw value handed to the horizontal progress bar on the next binding pass; nothing checks its
     * range along the way.
     */
    public abstract void setProgress(int i);

    public abstract void setTipText(String tipText);

    public abstract void setViewModel(ApfLoadingViewModel apfLoadingViewModel);

    /**
     * The int after the root view is the number of observable fields the subclass watches. The
     * remaining arguments are assigned by position, so swapping two arguments of the same type
     * would bind the wrong view with no compile error.
     */
    public ApfLoadingActivityBinding(Object bindingComponent, View view, int i, ImageView imageView, LinearLayout linearLayout, ImageView imageView2, MiniGameTextView miniGameTextView, MiniGameTextView miniGameTextView2, RoundedImageView roundedImageView, ImageView imageView3, RoundedImageView roundedImageView2, ImageView imageView4, RoundedImageView roundedImageView3, MiniGameTextView miniGameTextView3, ProgressBar progressBar2, RecyclerView recyclerView2, MiniGameTextView miniGameTextView4, MiniGameTextView miniGameTextView5, VTextButton vTextButton, TextView textView, MiniGameTextView miniGameTextView6, VTextButton vTextButton2, MiniGameTextView miniGameTextView7, View viewMask, View viewMask2, RoundedImageView roundedImageView4) {
        super(bindingComponent, view, i);
        this.animationView = imageView;
        this.backLayout = linearLayout;
        this.btnBack = imageView2;
        this.downloadSize = miniGameTextView;
        this.downloadSpeed = miniGameTextView2;
        this.imageAppIcon = roundedImageView;
        this.ivBackLoad = imageView3;
        this.ivBg = roundedImageView2;
        this.bottomLogoView = imageView4;
        this.maskIconView = roundedImageView3;
        this.preparing = miniGameTextView3;
        this.progressHorizontal = progressBar2;
        this.recommendGameList = recyclerView2;
        this.textAppName = miniGameTextView4;
        this.tvBottomTip3 = miniGameTextView5;
        this.tvCancelDownlaod = vTextButton;
        this.tvLoadFailed = textView;
        this.tvRecommendGameTitle = miniGameTextView6;
        this.tvRetry = vTextButton2;
        this.loadingTextView = miniGameTextView7;
        this.viewMask = viewMask;
        this.viewMask2 = viewMask2;
        this.viewRecommendGame = roundedImageView4;
    }
}
