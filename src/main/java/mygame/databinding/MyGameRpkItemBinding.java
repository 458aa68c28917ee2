/*
 * Declares the view references and bindable variables for one game row inflated from
 * mini_my_rpk_game_item. The views are a check box, container, icon, slide layout, spacer, play
 * button and title text. The item, click listener and view model are set through abstract setters
 * that a subclass must implement. getItem only returns the stored item field, which is null until
 * something assigns it. Instances are created through the static inflate methods.
 */
package mygame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.common.widgets.RoundedImageView;
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem;
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyGameItemClickListener;
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel;
import com.vivo.minigamecenter.widget.SlideConstraintLayout;
import com.vivo.minigamecenter.widgets.FastPlayButton;

public abstract class MyGameRpkItemBinding extends ViewDataBinding {

    public final VCheckBox checkBox;

    public final ConstraintLayout container;

    public final RoundedImageView iconImage;

    public MyGameItemClickListener itemClickListener;

    public MyGameItem item;

    public final SlideConstraintLayout slideLayout;

    public final Space spacer;

    public final FastPlayButton playButton;

    public MyGameItemViewModel viewModel;

    public final TextView titleView;

    /**
     * The view arguments are kept in final fields in the order given; localFieldCount is passed
     * straight on to ViewDataBinding.
     */
    public MyGameRpkItemBinding(Object bindingComponent, View root, int localFieldCount, VCheckBox vCheckBox, ConstraintLayout constraintLayout, RoundedImageView roundedImageView, SlideConstraintLayout slideConstraintLayout, Space space, FastPlayButton fastPlayButton, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = vCheckBox;
        this.container = constraintLayout;
        this.iconImage = roundedImageView;
        this.slideLayout = slideConstraintLayout;
        this.spacer = space;
        this.playButton = fastPlayButton;
        this.titleView = textView;
    }

    public abstract void setItem(MyGameItem myGameItem);

    public abstract void setItemClickListener(MyGameItemClickListener myGameItemClickListener);

    public abstract void setViewModel(MyGameItemViewModel myGameItemViewModel);

    public MyGameItem getItem() {
        return this.item;
    }

    public static MyGameRpkItemBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, so callers without a custom
        // DataBindingComponent can use this overload.
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MyGameRpkItemBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        // Inflates mini_my_rpk_game_item through inflateInternal and casts the result to this
        // type; with attachToRoot true, the row is also added to viewGroup.
        return (MyGameRpkItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mini_my_rpk_game_item, viewGroup, attachToRoot, component);
    }
}
