/*
 * Defines the binding type for one game row. It holds final references to the row's views and
 * three bindable variables: the item, the view model and the click listener. It also inflates the
 * row layout. The setters are abstract. MyGameItemBindingImpl implements each one by storing the
 * value, setting a dirty bit and requesting a rebind. The getters here only return the stored
 * field.
 */
package mygame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.common.widgets.PluginStatusButton;
import com.vivo.minigamecenter.common.widgets.RoundedImageView;
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem;
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyGameItemClickListener;
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel;
import com.vivo.minigamecenter.widget.SlideConstraintLayout;

public abstract class MyGameApkItemBinding extends ViewDataBinding {
    public final VCheckBox checkBox;

    public final ConstraintLayout container;

    public final RoundedImageView icon;

    /**
     * In MyGameItemBindingImpl this reference is filled from the view with id red_dot.
     */
    public final View mask;

    /**
     * MyGameItemBindingImpl uses this as the row's root view and attaches one of its two click
     * listeners to it.
     */
    public final SlideConstraintLayout slideLayout;

    public final Space space;

    /**
     * The variable fields are public, but writing them directly skips the dirty bit and rebind
     * that the setters perform. The views then keep their old values until some other change
     * causes a rebind.
     */
    public MyGameItem mItem;

    public MyGameItemViewModel mViewModel;

    public MyGameItemClickListener mItemClickListener;

    public final PluginStatusButton downloadButton;

    public final TextView tvDownloadSpeed;

    public final TextView nameText;

    /**
     * Only assigns the view references, so the variable fields stay null until their setters run.
     * _localFieldCount is the number of observer slots the subclass uses: 1 in
     * MyGameItemBindingImpl.
     */
    public MyGameApkItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        VCheckBox checkBox, ConstraintLayout container, RoundedImageView icon, View mask,
        SlideConstraintLayout slideLayout, Space space, PluginStatusButton downloadButton,
        TextView tvDownloadSpeed, TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.container = container;
        this.icon = icon;
        this.mask = mask;
        this.slideLayout = slideLayout;
        this.space = space;
        this.downloadButton = downloadButton;
        this.tvDownloadSpeed = tvDownloadSpeed;
        this.nameText = nameText;
    }

    public abstract void setItem(MyGameItem item);

    public MyGameItem getItem() {
        return mItem;
    }

    public abstract void setViewModel(MyGameItemViewModel viewModel);

    public MyGameItemViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setItemClickListener(MyGameItemClickListener itemClickListener);

    public MyGameItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    /**
     * Uses the process-wide default binding component from DataBindingUtil. When attachToParent is
     * true, the inflated row is also added to parent.
     */
    public static MyGameApkItemBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MyGameApkItemBinding inflateInternal(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent, Object _bindingComponent) {
        // Delegates to ViewDataBinding's static inflate helper with the layout fixed to
        // mini_my_apk_game_item. A different row layout therefore needs a different binding type.
        return inflateInternal(inflater, R.layout.mini_my_apk_game_item, parent, attachToParent, _bindingComponent);
    }
}
