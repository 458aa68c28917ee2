/*
 * Drives one property, the content view's alpha, from the selected flag: 0.6 when selected, 1.0
 * otherwise. setSelected sets dirty bit 0x1 and the constructor sets 0x2, and executeBindings
 * applies the alpha when either bit is set. There are no observable fields, so changes arrive only
 * through setSelected.
 */
package mygame.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.VTabLayout;
import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

public class MyGameTabsBindingImpl extends MyGameTabsBinding {
    /**
     * The bits are 0x1 selected and 0x2 full rebind. 0x4 and 0x8 are only added to the local copy
     * inside executeBindings.
     */
    public long mDirtyFlags = -1L;

    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 2 to 5 are found by id. Slots 0 and 1, the root layout and the content view, come
        // from tags, which the constructor clears.
        viewIdMap.put(R.id.header, 2);
        viewIdMap.put(R.id.tab_layout, 3);
        viewIdMap.put(R.id.scroll_layout, 4);
        viewIdMap.put(R.id.view_pager, 5);
    }

    public MyGameTabsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdMap));
    }

    public MyGameTabsBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Slot 0 is the root view and also serves as constraintLayout.
        super(bindingComponent, root, 0 ,(ConstraintLayout) bindings[0] ,
            (MiniHeaderView2) bindings[2] ,
            (NestedScrollLayout3) bindings[4] ,
            (VTabLayout) bindings[3] ,
            (View) bindings[1] ,
            (ViewPager2) bindings[5]
        );
        this.constraintLayout.setTag(null);
        this.contentView.setTag(null);

        setRootTag(root);
        markAllDirty();

    }

    public void markAllDirty() {
        synchronized (this) {
            // Value 2 is bit 0x2, which is inside mask 0x3, so the first pass applies the alpha
            // even if setSelected was never called. mSelected then defaults to false, giving alpha
            // 1.0.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int variableId, Object variable, int fieldId) {
        // No observable variables exist here, so field changes are never reported.
        return false ;
    }

    @Override
    public void setSelected(boolean selected) {
        this.mSelected = selected;
        synchronized(this) {
            // 0x1 is inside 0x3, so the next pass reapplies the alpha.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selected = mSelected;
        float contentViewAlpha = 0f;
        // 0x3 means selected changed or full rebind. Example: setSelected(true) leaves 0x1, the
        // test passes, and the alpha becomes 0.6.
        if((dirtyFlags & 0x3L) != 0) {

            if ((dirtyFlags & 0x3L) != 0) {
                if(selected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read selected ? 0.6f : 1.0f
                contentViewAlpha = ((selected) ? (0.6f) : (1.0f));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 11

            if (ViewDataBinding.getBuildSdkInt() >= 11) {

                // setAlpha needs API 11, hence the guard; on lower levels the view keeps its
                // current alpha.
                this.contentView.setAlpha(contentViewAlpha);
            }
        }
    }
}
