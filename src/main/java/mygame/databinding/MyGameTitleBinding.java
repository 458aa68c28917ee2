/*
 * Holds the text view and the title variable for the mini_my_game_title layout. setTitle is left
 * to a subclass, and the static inflate methods create the binding; the short form supplies
 * DataBindingUtil's default component.
 */
package mygame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vivo.minigamecenter.R;

public abstract class MyGameTitleBinding extends ViewDataBinding {

    public final TextView titleText;

    public String title;

    public MyGameTitleBinding(Object bindingComponent, View root, int localFieldCount, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = textView;
    }

    public abstract void setTitle(String title);

    public static MyGameTitleBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MyGameTitleBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        // Casts the inflated binding to this type, so the layout must produce a
        // MyGameTitleBinding.
        return (MyGameTitleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mini_my_game_title, viewGroup, attachToRoot, component);
    }
}
