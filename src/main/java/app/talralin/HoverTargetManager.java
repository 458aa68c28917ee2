/*
 * Registers the menu's list items as hover targets with a scene object reached only through
 * reflection, and only when the menu's responsive state reports device type 2, hover is enabled
 * and the menu is attached to a window. setRecyclerView must come first: until it runs,
 * scheduleUpdate does nothing. setScene, setEnabled and scheduleUpdate all lead to one delayed
 * main-thread message. That message measures the visible rows, clears the old targets and adds the
 * new ones. The scene comes from setScene or from a tag on the activity's decor view, and the
 * item, width and height lists mirror what was last sent to it.
 */
package app.talralin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vlinearmenu.VTalraLinView;

import java.util.ArrayList;
import java.util.List;

/**
 * VTalraLinView中的Hover效果
 */
public class HoverTargetManager {

    /**
     * Static cache for the resource id used as the decor view tag key, so every instance shares
     * one lookup; 0 means it has not been resolved yet.
     */
    public static int shadowBackgroundId;
    public VTalraLinView menuView;
    public ViewGroup parentView;
    public ViewGroup rootView;
    public Object scene;
    public RecyclerView recyclerView;
    /**
     * itemViews, widths and heights are parallel lists, so index i in each describes the same
     * target.
     */
    public List<View> itemViews = new ArrayList<>();
    public List<Integer> widths = new ArrayList<>();
    public List<Integer> heights = new ArrayList<>();
    public boolean enabled = true;
    /**
     * Bound to the main looper, so the rebuild runs on the UI thread whichever thread posts the
     * message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0xff:
                    if(null == scene){
                        break;
                    }
                    if (!canShowHover()) {
                        break;
                    }
                    List<View> newItemViews = new ArrayList<>();
                    List<Integer> newWidths = new ArrayList<>();
                    List<Integer> newHeights = new ArrayList<>();
                    final Object newScene = createScene(newItemViews, newWidths, newHeights);
                    // If the Scene class cannot be loaded, the case ends here, before
                    // clearTargets, so the existing targets are left untouched.
                    final Class<?> sceneClz = loadClass("com.vivo.widget.hover.base.Scene");
                    if (sceneClz == null) {
                        break;
                    }
                    // Old targets under parentView are removed first so a rebuild does not stack
                    // duplicates on top of them.
                    clearTargets();

                    VCollectionUtils.clearAndAddAll(itemViews, newItemViews);
                    VCollectionUtils.clearAndAddAll(widths, newWidths);
                    VCollectionUtils.clearAndAddAll(heights, newHeights);

                    // The class array must match the argument array in order and type, including
                    // int.class for the literal 8, or the reflective lookup will not find the
                    // method.
                    VReflectionUtils.invokeMethod(scene, "addHoverTargets",
                            new Class[]{List.class, View.class, sceneClz, List.class, List.class, int.class},
                            new Object[]{newItemViews, parentView, newScene, newWidths, newHeights, 8});
                    VReflectionUtils.invokeMethod(scene, "updateAllTargetsPosition", new Class[]{}, new Object[]{});

                    VReflectionUtils.invokeMethod(scene, "resetPointer", new Class[]{boolean.class}, new Object[]{false});
                    break;
                default:
                    break;
            }
        }
    };

    public HoverTargetManager(VTalraLinView menuView) {
        this.menuView = menuView;
    }

    /**
     * With isRemove, pending messages with the same what are dropped first. For example, three
     * scheduleUpdate calls within 100 ms produce only one rebuild, about 100 ms after the last
     * call.
     */
    public final void postMessageDelayed(Message msg, boolean isRemove, long delayMillis) {
        if (null == msg) {
            return;
        }

        if (isRemove) {
            handler.removeMessages(msg.what);
        }
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * 设置悬浮场景对象
     */
    public void setScene(Object newScene) {
        // Targets are cleared on the previous scene before the swap, because after it that scene
        // can no longer be reached to clear them.
        clearTargets();
        this.scene = newScene;
        scheduleUpdate();
    }
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        if (!enabled) {
            clearTargets();
        } else {
            // Re-enabling needs a scene before the rebuild, since disabling may have happened
            // before any scene was found.
            ensureScene();
            scheduleUpdate();
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Both casts throw ClassCastException if the root or the recycler's parent is not a
        // ViewGroup.
        this.rootView = (ViewGroup) menuView.getRootView();
        this.parentView = (ViewGroup) this.recyclerView.getParent();
    }

    public void scheduleUpdate() {
        if (recyclerView == null) {
            return;
        }

        ensureScene();

        // The message is queued from the recycler view's own post rather than sent directly.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage(0xff);
                postMessageDelayed(message, true, 100);
            }
        });
    }

    public void ensureScene() {
        // A scene already set, including one passed to setScene, takes priority over the
        // decor-view tag lookup.
        if (scene != null) {
            return;
        }
        if (!canShowHover()) {
            return;
        }

        final Context context = menuView.getContext();

        // 以vigour_shadow_light_background对应的id为key，从activity的decorView的tag中取场景对象
        final Activity activity = VViewUtils.getActivityFromContext(context);
        // With no activity or window the scene stays null, and the handler then skips every
        // rebuild.
        if (activity == null) {
            return;
        }
        final Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        final View decorView = window.getDecorView();

        if (shadowBackgroundId == 0) {
            shadowBackgroundId = VResUtils.getIdentifier(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        this.scene = VViewUtils.getTag(decorView, shadowBackgroundId);
    }

    public final boolean canShowHover() {
        // All three checks must pass; a null responsive state counts as not showing hover.
        if (menuView.getResponsiveState() == null || menuView.getResponsiveState().deviceType != 2) {
            return false;
        }
        if (!enabled) {
            return false;
        }
        if (!menuView.isAttachedToWindow()) {
            return false;
        }
        return true;
    }
    public final Class<?> loadClass(String className) {
        Class<?> cls = null;
        try {
            // Any exception, such as ClassNotFoundException, becomes a null result, which callers
            // treat as hover support being absent.
            cls = Class.forName(className);
        } catch (Exception e) {
            cls = null;
        }
        return cls;
    }

    public final Object createScene(List<View> outItemViews, List<Integer> outWidths, List<Integer> outHeights) {
        // Only children currently attached to the RecyclerView are collected, so rows scrolled out
        // of view get no target until a later rebuild.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            View itemRootView = itemView.findViewById(ViewIds.item_root);
            View anchorView = itemView.findViewById(ViewIds.item_anchorview);

            collectTargetSize(outItemViews,outWidths, outHeights, anchorView,itemRootView);
        }

        return VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SingleScene",new Class[]{},new Object[]{});
    }

    /**
     * 收集悬浮态中View尺寸信息（dp），不超过itemViewGroup的尺寸
     */
    public static void collectTargetSize(List<View> outItemViews, List<Integer> outWidths, List<Integer> outHeights, View anchorView, View itemViewGroup) {
        if (anchorView == null) {
            return;
        }
        outItemViews.add(anchorView);

        // The anchor gets 22 dp of horizontal and 10 dp of vertical padding, capped by the item's
        // own size. For example, an anchor of 100×40 dp in a 110×48 dp item gives 122×50, which is
        // capped to 110×48.
        int freeWidth = (int) VResUtils.px2Dp(anchorView.getMeasuredWidth()) + 22;
        int freeHeight = (int) VResUtils.px2Dp(anchorView.getMeasuredHeight()) + 10;

        int maximgWidth = (int) VResUtils.px2Dp(itemViewGroup.getMeasuredWidth());
        int maximgHeight = (int) VResUtils.px2Dp(itemViewGroup.getMeasuredHeight());

        int freeWidthF = Math.min(freeWidth,maximgWidth);
        int freeHeightF = Math.min(freeHeight,maximgHeight);
        outWidths.add(freeWidthF);
        outHeights.add(freeHeightF);
    }
    public void clearTargets() {
        // Without a scene the lists are left as they are, since there is nothing to clear targets
        // from.
        if (scene == null) {
            return;
        }
        itemViews.clear();
        widths.clear();
        heights.clear();
        VReflectionUtils.invokeMethod(scene, "clearTargetsByParent", new Class[]{View.class}, new Object[]{ (View) parentView});
    }

}
