/*
 * Registers the toolbar's navigation button, logo, menu children and edit-bar buttons as targets
 * of a hover scene object, which it finds on the activity's decor view and drives through
 * reflection. Callers run attachViews first, then refreshScene, setScene or setHoverEnabled. Each
 * of these paths ends in a TOOLBAR_HOVER message handled on the main thread. The handler collects
 * the current targets and registers them again only when the views or their dp sizes have changed.
 * The three parallel lists hold what was last registered, index by index.
 */
package app.toolbar.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VEditLayout;
import com.torviria.widget.toolbar.VToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具条 hover 悬浮特效辅助类：通过反射把导航按钮、Logo、菜单项及编辑栏按钮注册为 hover 目标。
 */
public class ToolbarHoverHelper {
    public List<View> menuViews = new ArrayList<>();
    public List<Integer> menuWidths = new ArrayList<>();
    public List<Integer> menuHeights = new ArrayList<>();

    public VToolbar toolbar;
    public VToolbarInternal toolbarInternal;
    public VEditLayout editLayout;

    public ViewGroup rootView;
    public ViewGroup toolbarView;

    public Object scene;
    public boolean enabled = true;
    /**
     * This field is static, so the identifier lookup in ensureScene is shared by every instance
     * and is repeated only while the value is 0.
     */
    public static int shadowColorId;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (Message_Cmd.TOOLBAR_HOVER == msg.what) {
                if (scene != null && isHoverAllowed()) {
                    List<View> newMenuViews = new ArrayList<>();
                    List<Integer> newMenuWidths = new ArrayList<>();
                    List<Integer> newMenuHeights = new ArrayList<>();
                    Object segmentScene = collectTargetsAndCreateScene(newMenuViews, newMenuWidths, newMenuHeights);
                    //对工具条各按钮未变化的情况下不需要进行reset操作
                    if (menuViews.equals(newMenuViews) && menuWidths.equals(newMenuWidths) && menuHeights.equals(newMenuHeights)) {
                        // List.equals compares element by element in order, so the same views in
                        // the same order with the same dp sizes count as unchanged, and nothing is
                        // registered again.
                        return;
                    }

                    // Without the Scene class the reflective signature below cannot be built, so
                    // the update is dropped and the stored lists keep their old contents.
                    Class<?> sceneCls = findClass("com.vivo.widget.hover.base.Scene");
                    if (sceneCls == null) return;

                    // clearTargets empties the stored lists, so it must run before the copies
                    // below; run after them, it would wipe the copies.
                    clearTargets();
                    VCollectionUtils.clearAndAddAll(menuViews, newMenuViews);
                    VCollectionUtils.clearAndAddAll(menuWidths, newMenuWidths);
                    VCollectionUtils.clearAndAddAll(menuHeights, newMenuHeights);
                    // The new lists themselves, not the stored copies, go to addHoverTargets,
                    // together with the toolbar view as parent and the newly created segment
                    // scene.
                    VReflectionUtils.invokeMethod(scene, "addHoverTargets", new Class[]{List.class, View.class, sceneCls, List.class, List.class, int.class}, new Object[]{newMenuViews, toolbarView, segmentScene, newMenuWidths, newMenuHeights, 8});
                    VReflectionUtils.invokeMethod(scene, "updateAllTargetsPosition", new Class[]{}, new Object[]{});
                    //更新完重置Pointer特效状态
                    VReflectionUtils.invokeMethod(scene, "resetPointer", new Class[]{boolean.class}, new Object[]{false});
                }
            }
        }
    };

    public ToolbarHoverHelper(VToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public final boolean isHoverAllowed() {
        // toolbarInternal is dereferenced without a null check, so attachViews must run before any
        // call. Hover is allowed only when the Col_7 column type matches, the enabled flag is set
        // and the toolbar is attached to a window.
        return toolbarInternal.L0 != null &&
                toolbarInternal.L0.colType == Responsive_States_ColType.Col_7 &&
                enabled &&
                toolbar.isAttachedToWindow();
    }

    /**
     * Leaves scene null when hover is not allowed, when the context has no Activity or when the
     * activity has no window. The handler then skips the update because it checks scene first.
     */
    public void ensureScene() {
        if (scene != null) return;
        if (!isHoverAllowed()) return;
        Context context = toolbar.getContext();
        Activity activity = VViewUtils.getActivityFromContext(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (shadowColorId == 0) {
            shadowColorId = VResUtils.getIdentifier(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        // The scene is whatever object the decor view holds under that tag key. A null here keeps
        // hover inactive until a later call finds a scene or setScene supplies one.
        scene = VViewUtils.getTag(decorView, shadowColorId);
    }

    public final Class<?> findClass(String clsName) {
        Class<?> cls = null;
        try {
            cls = Class.forName(clsName);
        } catch (Exception e) {
        }
        return cls;
    }

    public Object getScene() {
        return scene;
    }

    public final Object collectTargetsAndCreateScene(List<View> menuViews, List<Integer> widths, List<Integer> heights) {
        //添加工具条上的hover targets
        if (toolbarInternal != null) {
            addTarget(menuViews, widths, heights, toolbarInternal.getNavButtonView());
            addTarget(menuViews, widths, heights, toolbarInternal.getLogoView());
            ViewGroup menuLayout = toolbarInternal.getMenuLayout();
            int count = menuLayout.getChildCount();
            for (int n = 0; n < count; ++n) {
                addTarget(menuViews, widths, heights, menuLayout.getChildAt(n));
            }
        }
        if (editLayout != null) {
            addTarget(menuViews, widths, heights, editLayout.getLeftButton());
            addTarget(menuViews, widths, heights, editLayout.getRightButton());
        }
        // Targets are collected in this order: navigation button, logo, menu children in layout
        // order, then the left and right edit buttons. Each call also creates a new SegmentScene
        // instance.
        return VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[0], new Object[0]);
    }

    public static void addTarget(List<View> menuViews, List<Integer> menuWidths, List<Integer> menuHeights, View menuView) {
        if (menuView == null) return;
        // The arrow pointer icon is set only on API 24 and later, where View.setPointerIcon
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            menuView.setPointerIcon(PointerIcon.getSystemIcon(menuView.getContext(), PointerIcon.TYPE_ARROW));
        }
        menuViews.add(menuView);
        // Measured sizes are converted to dp, so a view that has not been measured yet records 0.
        menuWidths.add(VResUtils.px2Dp(menuView.getMeasuredWidth()));
        menuHeights.add(VResUtils.px2Dp(menuView.getMeasuredHeight()));
    }

    public void clearTargets() {
        if (scene == null) return;
        menuViews.clear();
        menuHeights.clear();
        menuWidths.clear();
        // The stored lists are cleared before the scene drops every target under toolbarView. With
        // no scene, nothing is cleared.
        VReflectionUtils.invokeMethod(scene, "clearTargetsByParent", new Class[]{View.class}, new Object[]{toolbarView});
    }

    public final void postMessage(Message message, boolean removePendingMsg, long delayMill) {
        if (message == null) return;
        //只移除同类型的待处理消息
        if (removePendingMsg) {
            // Only pending messages with the same what value are removed, so repeated posts
            // collapse into the latest one.
            handler.removeMessages(message.what);
        }
        handler.sendMessageDelayed(message, delayMill);
    }

    public void setScene(Object scene) {
        clearTargets();
        this.scene = scene;
        refreshScene();
    }

    public void setHoverEnabled(boolean enabled) {
        // A call with the current value does nothing, so disabling twice clears the targets only
        // once.
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) {
            ensureScene();
            refreshScene();
        } else {
            clearTargets();
        }
    }

    public void attachViews(VToolbarInternal toolbarInternal, VEditLayout editLayout) {
        this.toolbarInternal = toolbarInternal;
        this.editLayout = editLayout;
        rootView = (ViewGroup) toolbar.getRootView();
        VToolbar vToolbarObj = toolbar;
        // The toolbar itself serves as the parent view for targets; the cast requires VToolbar to
        // be a ViewGroup.
        toolbarView = (ViewGroup) vToolbarObj;
    }

    public void refreshScene() {
        ensureScene();
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                Handler handler = ToolbarHoverHelper.this.handler;
                Message obtainMessage = handler.obtainMessage(Message_Cmd.TOOLBAR_HOVER);
                // Each call replaces any pending update and waits 100 ms. Three calls 30 ms apart
                // lead to a single update about 100 ms after the last one.
                postMessage(obtainMessage, true, 100);
            }
        });
    }

    private interface Message_Cmd {
        int TOOLBAR_HOVER = 255;
    }

    private interface Responsive_States_ColType {
        int Col_7 = 2;
    }

}
