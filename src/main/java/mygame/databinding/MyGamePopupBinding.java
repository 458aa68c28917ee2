/*
 * Holds typed references to the popup's three text views, the item shown in each, and an abstract
 * setter for the click listener. The item fields are read by the subclass when bindings run.
 */
package mygame.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.widget.MyGamePopupWindow;

import animation3.PopupClickListener;

public abstract class MyGamePopupBinding extends ViewDataBinding {
    public final TextView firstTextView;
    /**
     * Item fields are plain public fields; the subclass reads them at bind time, so a null item
     * leaves its row empty.
     */
    public MyGamePopupWindow.Item firstItem;
    public final TextView secondTextView;
    public MyGamePopupWindow.Item secondItem;
    public final TextView thirdTextView;
    public MyGamePopupWindow.Item thirdItem;

    public MyGamePopupBinding(Object bindingComponent, View root, int localFieldCount, TextView firstTextView, TextView secondTextView, TextView thirdTextView) {
        super(bindingComponent, root, localFieldCount);
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
    }

    public abstract void setClickListener(PopupClickListener popupClickListener);
}
