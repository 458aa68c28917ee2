/*
 * Fills up to three popup text views from firstItem, secondItem and thirdItem, and gives each view
 * a click listener built with its row index. Bits 0x1, 0x2 and 0x4 guard the second, first and
 * third rows, 0x8 is set by setClickListener and 0x10 by markAllDirty. executeBindings takes and
 * clears the flags under the lock and updates only the rows whose bit or 0x10 is set. Rows two and
 * three are hidden when their item is null; row one only receives its title.
 */
package mygame.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.widget.MyGamePopupWindow;

import app.click.IndexedClickListener;
import animation3.PopupClickListener;

public class MyGamePopupBindingImpl extends MyGamePopupBinding implements IndexedClickListener.Callback {
    public long dirtyFlags;
    public final FrameLayout rootLayout;
    /**
     * Each listener is an IndexedClickListener built with this binding as callback and the index
     * 1, 2 or 3 of its row.
     */
    public final View.OnClickListener firstClickListener;
    public final View.OnClickListener secondClickListener;
    public final View.OnClickListener thirdClickListener;

    /**
     * With no id table, mapBindings fills all slots from binding tags.
     */
    public static final SparseIntArray sViewsWithIds = null;

    @Override
    public final void onItemClick(int i, View view) {
    }

    public MyGamePopupBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root FrameLayout and slots 1 to 3 are the three text views, in row order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    public MyGamePopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observable fields are registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        this.dirtyFlags = -1L;
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstTextView.setTag(null);
        this.secondTextView.setTag(null);
        this.thirdTextView.setTag(null);
        setRootTag(root);
        this.secondClickListener = new IndexedClickListener(this, 2);
        this.thirdClickListener = new IndexedClickListener(this, 3);
        this.firstClickListener = new IndexedClickListener(this, 1);
        // Sets 0x10, which every mask in executeBindings includes, so the first pass attaches
        // listeners, titles and visibility.
        markAllDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int i) {
        return false;
    }

    @Override
    public void setClickListener(PopupClickListener clickListener) {
        synchronized (this) {
            // Marks bit 0x8, notifies property listeners and requests a rebind.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MyGamePopupWindow.Item secondItem = this.secondItem;
        MyGamePopupWindow.Item firstItem = this.firstItem;
        MyGamePopupWindow.Item thirdItem = this.thirdItem;
        String thirdTitle = null;
        int thirdVisibility = 0;
        // 0x11 matches the second-row bit or a full rebind.
        long secondFlags = flags & 0x11L;
        String secondTitle;
        int secondVisibility;
        if (secondFlags != 0L) {
            boolean secondMissing = secondItem == null;
            if (secondFlags != 0L) {
                flags |= secondMissing ? 64L : 32L;
            }
            secondTitle = secondItem != null ? secondItem.getTitle() : null;
            // Example: with secondItem null the title is null and the view becomes GONE; with an
            // item it shows that item's title and is VISIBLE.
            secondVisibility = secondMissing ? View.GONE : View.VISIBLE;
        } else {
            secondTitle = null;
            secondVisibility = 0;
        }
        // The first row needs no visibility handling; a null item just yields a null title.
        String firstTitle = (flags & 0x12L) != 0L && firstItem != null ? firstItem.getTitle() : null;
        long thirdFlags = flags & 0x14L;
        if (thirdFlags != 0L) {
            boolean thirdMissing = thirdItem == null;
            if (thirdFlags != 0L) {
                flags |= thirdMissing ? 256L : 128L;
            }
            if (thirdItem != null) {
                thirdTitle = thirdItem.getTitle();
            }
            // Same rule as the second row: a null third item hides its view.
            thirdVisibility = thirdMissing ? View.GONE : View.VISIBLE;
        }
        // Listeners are final and do not depend on the items, so they are attached only on the
        // full rebind that 0x10 marks.
        if ((flags & 0x10L) != 0L) {
            this.firstTextView.setOnClickListener(this.firstClickListener);
            this.secondTextView.setOnClickListener(this.secondClickListener);
            this.thirdTextView.setOnClickListener(this.thirdClickListener);
        }
        if ((flags & 0x12L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstTextView, firstTitle);
        }
        if ((flags & 0x11L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondTextView, secondTitle);
            this.secondTextView.setVisibility(secondVisibility);
        }
        if ((flags & 0x14L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdTextView, thirdTitle);
            this.thirdTextView.setVisibility(thirdVisibility);
        }
    }
}
