/*
 * Maps the page's views into MyGameListBinding and does no other binding work. There are no
 * observable fields, and executeBindings only clears the dirty bits. The root comes from its tag
 * in slot 0, and the other six views come from viewIdMap.
 */
package mygame.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.vlinearmenu.VTalraLinView;
import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel;
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

public class MyGameListBindingImpl extends MyGameListBinding {
    /**
     * After construction, only 0x2 is ever assigned (in markAllDirty), and executeBindings resets
     * the flags to 0.
     */
    public long mDirtyFlags = -1L;

    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.header_view, 1);
        viewIdMap.put(R.id.tab_layout, 2);
        viewIdMap.put(R.id.scroll_layout, 3);
        viewIdMap.put(R.id.view_pager, 4);
        viewIdMap.put(R.id.view_menu, 5);
        viewIdMap.put(R.id.snackbar_container, 6);
    }

    public final ConstraintLayout rootLayout;

    public MyGameListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdMap));
    }

    public MyGameListBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // localFieldCount 0 means no observable values are registered. Array slot 6,
        // snackbar_container, becomes coordinatorLayout.
        super(bindingComponent, root, 0 ,(MiniHeaderView2) bindings[1] ,
            (NestedScrollLayout3) bindings[3] ,
            (CoordinatorLayout) bindings[6] ,
            (VTabLayout) bindings[2] ,
            (VTalraLinView) bindings[5] ,
            (ViewPager2) bindings[4] 
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Only the root was found by its binding tag; the other views were found by id.
        this.rootLayout.setTag(null);

        setRootTag(root);
        markAllDirty();

    }

    public void markAllDirty() {
        synchronized (this) {
            // Overwrites the flags rather than adding the bit, so hasPendingBindings reports true
            // until the next executeBindings.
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
        // No observables are registered, so a field change never triggers a rebind here.
        return false ;
    }

    @Override
    public void setViewModel(MyGameItemViewModel viewModel) {
        // Stores the value only: no dirty bit, property notification or rebind follows. This
        // matches executeBindings, which binds nothing.
        this.mViewModel = viewModel;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is all a pass does, and it makes hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
