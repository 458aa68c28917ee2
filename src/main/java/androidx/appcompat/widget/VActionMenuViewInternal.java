/*
 * Lays out a toolbar's action menu as a horizontal row of item views kept sorted by each item's
 * order value, and animates items in and out. createMenuItem builds a MenuItemImpl, makes this
 * view its click listener and inserts its view through addViewInOrder. Clicks come back through
 * onClick, which looks up the item data for the clicked view and passes it to the listener set by
 * setOnMenuItemClickListener. showItem measures an item's display view, then runs animateItem at
 * once, or after a post when the measured width is not yet positive. drawChild keeps children
 * redrawing while the owning toolbar asks for it.
 */
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.view.VMenuItemView;

import app.toolbar.util.ToolbarLayoutIds;
import app.toolbar.util.ToolbarStyles;
import app.widget.menu.MenuItemImpl;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;

import anim.AnimationEndListener;

import java.util.List;

public class VActionMenuViewInternal extends LinearLayout implements View.OnClickListener {
    /**
     * Toolbar internals handed to each created item's view in createMenuItem.
     */
    public final VToolbarInternal toolbarInternal;
    /**
     * Owning toolbar; drawChild asks it on every child draw whether to invalidate again.
     */
    public final VToolbar toolbar;

    public VActionMenuViewInternal(Context context, VToolbar toolbar, VToolbarInternal toolbarInternal) {
        // Passes -1 for both the default style attribute and the default style resource, then
        // assigns the container id so the row can be found by it.
        this(context, null, -1, -1, toolbar, toolbarInternal);
        this.setId(ToolbarLayoutIds.torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0);
    }

    public VActionMenuViewInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar toolbar, VToolbarInternal toolbarInternal) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.toolbarInternal = toolbarInternal;
        this.toolbar = toolbar;
        setCenterGravity();
        VViewUtils.setClipChildrenClipToPadding(this, false);
    }

    /**
     * Scans children from last to first and inserts the child just after the last one whose order
     * is not greater than order, so an equal order lands after the existing items. Children
     * without item data are skipped, and if none qualifies, or there are no children, the child
     * goes first. Example: orders 1, 3, 5 and order 4 checks 5 (greater, skip), then 3, giving
     * position 2, between 3 and 5.
     */
    public final void addViewInOrder(View child, int order, LayoutParams params) {
        int position = 0;
        for (int i = getChildCount(); i >= 0; i--) {
            // Index i - 1 makes position i mean "after this child"; at i = 0, getChildAt(-1)
            // returns null, which ends the scan with position 0.
            View itemView = getChildAt(i - 1);
            if (itemView == null) {
                break;
            }
            MenuItemImpl itemImpl = ToolbarStyles.getMenuItemData(itemView);
            if (itemImpl == null) {
                continue;
            }
            boolean isLargeOrder = itemImpl.getOrder() > order;
            if (isLargeOrder) {
                continue;
            }
            position = i;
            break;
        }
        addView(child, position, params);
    }

    /**
     * Builds the item and its view, centers its text, applies menuUIMode and routes its clicks to
     * onClick; the view is then placed by orderId rather than appended.
     */
    public MenuItemImpl createMenuItem(int id, int orderId, CharSequence titleRes, int menuUIMode) {
        MenuItemImpl item = new MenuItemImpl(getContext());
        item.createItemView(id, orderId, titleRes, toolbarInternal);
        item.setTextGravity(Gravity.CENTER);
        item.updateUiMode(menuUIMode);
        item.setOnClickListener(this);
        // id 为 3873 的菜单项不加点击动画
        if (VRomVersionUtils.isDomesticStyle(getContext()) && item.getItemId() != 3873) {
            VViewUtils.setClickAnimByTouchListener(item.getItemView());
        }
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addViewInOrder(item.getItemView(), orderId, layoutParams);
        return item;
    }



    public final void setCenterGravity() {
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Receives item clicks from onClick; while it is null, clicks are dropped.
     */
    public OnMenuItemClickListener menuItemClickListener;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean isFlushed = super.drawChild(canvas, child, drawingTime);
        // Invalidating after each draw schedules another frame, so children keep redrawing for as
        // long as the toolbar's flag stays true.
        if (toolbar.shouldInvalidateChildren()) {
            child.invalidate();
        }
        return isFlushed;
    }

    /**
     * Only VMenuItemView children read the attributes; other children are left unchanged.
     */
    public void applyStyleToChildren(TypedArray a, boolean refreshLayout) {
        final int itemCount = getChildCount();
        for (int i = 0; i < itemCount; i++) {
            final View itemView = getChildAt(i);
            if (itemView instanceof VMenuItemView) {
                final VMenuItemView moreButton = (VMenuItemView) itemView;
                moreButton.readStyleAttributes(a, refreshLayout);
            }
        }
    }

    // 显示菜单项
    public void showItem(MenuItemImpl menuItem, boolean needVisible, int animMode, @Nullable AnimationEndListener animationEndListener) {
        View displayView = menuItem.getDisplayView();
        // With no display view, or with animMode -0x100, nothing animates, yet the listener still
        // gets onAnimationEnd with a null animator, so callers waiting on it go on.
        if (displayView == null || animMode == -0x100) {
            if (animationEndListener != null) {
                animationEndListener.onAnimationEnd(null);
            }
            return;
        }
        int[] itemViewWidthHeight = VViewUtils.getViewMeasureWidthHeight(displayView, 0, 0);
        // A non-positive measured width means the view can't be sized yet; the posted task runs
        // later on the UI thread and uses the view's current size instead of the measurement.
        if (itemViewWidthHeight[0] <= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    int[] itemViewWidthHeight = VViewUtils.getViewWidthHeight(displayView);
                    animateItemStatic(VActionMenuViewInternal.this, menuItem, needVisible, animMode, itemViewWidthHeight, animationEndListener);
                }
            });
        } else {
            animateItem(menuItem, needVisible, animMode, itemViewWidthHeight, animationEndListener);
        }
    }

    /**
     * 菜单动画
     *
     * @param menuItem          menu
     * @param needVisible       是否需要显示
     * @param animMode          动画类型
     * @param viewWidthHeight   菜单项宽高
     * @param animEndListener   动画结束监听
     */
    public final void animateItem(MenuItemImpl menuItem, boolean needVisible, int animMode, int[] viewWidthHeight,
                             @Nullable AnimationEndListener animEndListener) {
        View displayView = menuItem.getDisplayView();
        if (displayView == null) {
            if (animEndListener != null) {
                animEndListener.onAnimationEnd(null);
            }
            return;
        }
        // Only mode 1 animates; any other mode calls the listener with null at once.
        switch (animMode) {
            case 1: {
                int width = viewWidthHeight[0];
                // Showing slides from width to 0 while alpha and scale go from 0 to 1; hiding
                // reverses both. Example: a 120 px item being shown moves its preceding items from
                // translationX 120 back to 0 over 300 ms.
                float[] translationXs = needVisible ? new float[] { width, 0 } : new float[] { 0, width };
                float[] values = needVisible ? new float[] { 0.0f, 1.0f } : new float[] { 1.0f, 0.0f };
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(displayView, "alpha", values);
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(displayView, "scaleX", values);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(displayView, "scaleY", values);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(300);
                PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
                animatorSet.setInterpolator(pathInterpolator);
                animatorSet.playTogether(alphaAnimator, scaleYAnimator, scaleXAnimator);
                // Each preceding item's view is shifted by this item's width in the same set, so
                // the row appears to open or close the gap as the item grows or shrinks.
                List<MenuItemImpl> precedingItems = ToolbarStyles.getPrecedingMenuItems(this, menuItem);
                for (MenuItemImpl tmpItem : precedingItems) {
                    View tmpItemView = tmpItem.getDisplayView();
                    ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(tmpItemView, "translationX", translationXs);
                    animatorSet.playTogether(translateAnimator);
                }
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Translations are cleared at the end so the preceding items rest at their
                        // layout positions; then the caller's listener runs with the real
                        // animator.
                        for (int i = 0; i < precedingItems.size(); i++) {
                            MenuItemImpl tmpItem = VCollectionUtils.getItem(precedingItems, i);
                            if (tmpItem == null) {
                                continue;
                            }
                            View tmpItemView = tmpItem.getDisplayView();
                            if (tmpItemView != null) {
                                // 恢复位移动画
                                VViewUtils.setTranslationX(tmpItemView, 0);
                            }
                        }
                        if (animEndListener != null) {
                            animEndListener.onAnimationEnd(animation);
                        }
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animatorSet.start();
                break;
            }
            default: {
                if (animEndListener != null) {
                    animEndListener.onAnimationEnd(null);
                }
                break;
            }
        }
    }

    public static void animateItemStatic(VActionMenuViewInternal vActionMenuViewInternal, MenuItemImpl tmpItem,
                                            boolean needVisible, int finalAnimMode, int[] viewWidthHeight,
                                            @Nullable AnimationEndListener animationEndListener) {
        // Forwards unchanged; the Runnable posted in showItem calls this with the outer instance.
        vActionMenuViewInternal.animateItem(tmpItem, needVisible, finalAnimMode, viewWidthHeight, animationEndListener);
    }

    @Override
    public void onClick(View v) {
        // Item data is read back from the clicked view; the listener's boolean result is ignored.
        MenuItemImpl item = ToolbarStyles.getMenuItemData(v);
        if (menuItemClickListener != null && item != null) {
            menuItemClickListener.onMenuItemClick(item);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }
}
