package layouthelper;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.vivo.minigamecenter.R;

/**
 * Keeps a child's layout top and moves it by an offset that survives layout passes (one helper a
 * view, kept in the view's tag).
 */
public final class ChildInsetHelper {
    private final View view;
    private int layoutTop;
    private int offsetTop;

    private ChildInsetHelper(View view) {
        this.view = view;
    }

    public static ChildInsetHelper from(View view) {
        Object tag = view.getTag(R.id.torviria_collapsing_child_inset_helper);
        if (tag instanceof ChildInsetHelper) {
            return (ChildInsetHelper) tag;
        }
        ChildInsetHelper helper = new ChildInsetHelper(view);
        view.setTag(R.id.torviria_collapsing_child_inset_helper, helper);
        return helper;
    }

    /** Records the child's top as laid out, before any offset. */
    public void onViewLayout() {
        layoutTop = view.getTop();
    }

    /** Moves the child back to its layout top plus the offset. */
    public void applyOffsets() {
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
    }

    public boolean setTopAndBottomOffset(int offset) {
        if (offsetTop == offset) {
            return false;
        }
        offsetTop = offset;
        applyOffsets();
        return true;
    }

    public int getLayoutTop() {
        return layoutTop;
    }
}
