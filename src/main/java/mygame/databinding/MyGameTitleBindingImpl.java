/*
 * Binds one string to the title text view inside a FrameLayout root. setTitle stores the string,
 * sets bit 0 and requests a rebind, while markAllDirty sets bit 1. executeBindings takes and
 * clears the bits and calls setText when either bit is set. With no observable fields,
 * onFieldChange has nothing to track.
 */
package mygame.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MyGameTitleBindingImpl extends MyGameTitleBinding {

    /**
     * Null means mapBindings finds views only through layout tags: slot 0 is the root FrameLayout
     * and slot 1 the text view.
     */
    public static final SparseIntArray sViewsWithIds = null;
    public long dirtyFlags;

    public final FrameLayout rootLayout;

    public MyGameTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    public MyGameTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, which is why onFieldChange returns false.
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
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
            // Bit 1 (value 2) makes the first pass set the text even if setTitle was never called;
            // in that case title is null.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int i) {
        return false;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String title = this.title;
        // Mask 3 covers both bits. After setTitle("a"), flags is 1 and 1 & 3 = 1, so the text is
        // set; a pass with flags 0 leaves the text view untouched.
        if ((j & 3) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
}
