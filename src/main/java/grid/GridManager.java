/*
 * Keeps one process-wide manager that attaches grid rules to views: applyAttributes turns a view's
 * XML grid attributes into a GridRule and passes it to bindView. bindView wraps the view in a new
 * GridDelegate and records it in grids, gridsByView and rules. Each bound view is also added to a
 * per-activity WeakActivityCallbacks, found by walking the view's context chain to its Activity
 * and registering lifecycle callbacks on first use. A configuration change on that activity
 * schedules a delayed refreshView for its views, and destroying the activity unbinds them,
 * unregisters the callbacks and releases the manager once no view remains bound.
 */
package grid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VLogUtils;

import breakpoint.ViewBreakPointChangeListener;
import responsive.grid.GridContainer;
import responsive.grid.GridContainerHelper;
import responsive.grid.GridDelegate;
import responsive.grid.GridHost;
import responsive.grid.GridIndentListener;
import responsive.grid.GridLayoutStyleable;
import responsive.grid.GridStateController;
import responsive.grid.ResponsiveState;
import gridrule.GridRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements GridHost over several bound views at once. T is the view type used as key in rules
 * and gridsByView. The same delegate object sits in both grids and gridsByView, so the map entry
 * can locate it for removal from the list.
 */
public final class GridManager<T extends View> implements GridHost {
    /**
     * Delegates in bind order; applyConfiguration walks this list by index, and removal goes by
     * the object found in gridsByView.
     */
    public final ArrayList<GridDelegate> grids = new ArrayList();
    public final Map<T, GridRule> rules = new ConcurrentHashMap<T, GridRule>();
    /**
     * The delegate created by the latest bindView; getGridContainer returns it, and it is null
     * before the first bind and after release.
     */
    public GridDelegate currentGrid;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager;
     * release sets it back to null.
     */
    public static volatile GridManager instance;
    /**
     * Keyed by System.identityHashCode of the activity, so an activity that overrides hashCode
     * still maps to one key; holds at most one callbacks object per key.
     */
    public final Map<Integer, WeakActivityCallbacks> callbacksById = new ConcurrentHashMap<>();
    public final Map<T, GridDelegate> gridsByView = new ConcurrentHashMap<T, GridDelegate>();

    /**
     * The outer null check skips locking once the manager exists, and the inner one stops two
     * threads that both saw null from building two managers. After release, the next call builds a
     * new, empty one.
     */
    public static GridManager getInstance(){
        if (instance == null) {
            synchronized (GridManager.class) {
                if (instance == null) {
                    instance = new GridManager();
                }
            }
        }
        return instance;
    }
    /**
     * Every call creates a new delegate and makes it currentGrid. Binding the same view twice
     * replaces its earlier delegate in grids, gridsByView and rules. The
     * breakpoint listener is added before the rule is handed to the delegate.
     */
    public void bindView(T view,GridRule rule,boolean defaultResponsive) {
        currentGrid = new GridDelegate(view);
        if(defaultResponsive){
            rule.addListener(new ViewBreakPointChangeListener(view));
        }
        currentGrid.setGridRule(rule);
        grids.add(currentGrid);
        if (view != null) {
            // put returns the delegate previously bound to this view, which is then dropped from
            // grids so the view keeps one live delegate; the new one stays because it was added
            // just above.
            GridDelegate previous = gridsByView.put(view, currentGrid);
            if (previous != null) {
                grids.remove(previous);
            }
        }
        // Both checks are needed because ConcurrentHashMap rejects null keys and null values, so a
        // null rule simply gets no entry.
        if(view!=null&&rule!=null){
            rules.put(view,rule);
        }
        //注册页面生命周期回调
        WeakActivityCallbacks callbacks = findCallbacks(view.getContext());
        if(callbacks!=null){
            callbacks.addView(view);
        }
        TorviRiaDebugUtils.setTorviRiaDebugUtils(view, false, "GridView");
        TorviRiaDebugUtils.setTorviRiaDebugUtils(view, true, "GridView");
    }
    public GridRule findRule(T view){
        return rules.get(view);
    }
    /**
     * Scans the typed array and returns the pixel offset of the last dimension item, truncated to
     * an int by getDimensionPixelOffset. It returns 0 when resid is 0 or no item is a dimension.
     * For items 4 and 24dp on a 3x density screen, index 1 is the dimension and the result is 72.
     */
    public final int readDimensionOffset(Context context,int resid){
        int result = 0;
        if(resid!=0){
            TypedArray typedArray = context.getResources().obtainTypedArray(resid);
            int length = typedArray.length();
            for (int i = 0; i < length; i++) {
                int type = typedArray.getType(i);
                switch (type) {
                    case TypedValue.TYPE_DIMENSION:
                        result = typedArray.getDimensionPixelOffset(i, 0);
                        break;
                }
            }
            // Returns the TypedArray to the resources pool; it has to come after the last read
            // from it.
            typedArray.recycle();
        }
        return result;
    }

    /**
     * Reads the GridLayout styleable and builds a rule only when at least one grid attribute is
     * set; whichever attribute comes first creates the builder, so a view with none is left
     * unbound. Unknown enum values fall back to defaults, and arrays of unsupported length are
     * skipped without error, yet the rule is still built and bound.
     */
    public void applyAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        if (view == null){
            return;
        }
        Context context = view.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, GridLayoutStyleable.GridLayout, defStyleAttr, defStyleRes);
        GridRule.Builder ruleBuilder = null;
        if(a.hasValue(GridLayoutStyleable.GridLayout_vGridAdapter)){
            ruleBuilder = new GridRule.Builder();
            int vGridAdapter = a.getInt(GridLayoutStyleable.GridLayout_vGridAdapter, 0);
            // Adapter value 1 selects permut and 2 selects indent; 0 or any other value selects
            // spring.
            switch (vGridAdapter) {
                case 1:
                    ruleBuilder.setPattern("permut");
                    break;
                case 2:
                    ruleBuilder.setPattern("indent");
                    break;
                default:
                    ruleBuilder.setPattern("spring");
                    break;
            }
        }

        if(a.hasValue(GridLayoutStyleable.GridLayout_vGridReference)){
            if(ruleBuilder==null){
                ruleBuilder = new GridRule.Builder();
            }
            int vGridReference = a.getInt(GridLayoutStyleable.GridLayout_vGridReference, 0);
            // Reference value 1 selects component; every other value selects window.
            switch (vGridReference) {
                case 1:
                    ruleBuilder.setReference("component");
                    break;
                default:
                    ruleBuilder.setReference("window");
                    break;
            }
        }

        if(a.hasValue(GridLayoutStyleable.GridLayout_vMinOp)){
            if(ruleBuilder==null){
                ruleBuilder = new GridRule.Builder();
            }
            int rid = a.getResourceId(GridLayoutStyleable.GridLayout_vMinOp, 0);
            if(rid!=0){
                // The first int is passed as is. The second is replaced by the pixel offset of the
                // array's last dimension item when there is one, and a third passes through.
                // Lengths outside 1 to 3 set nothing. Example: items 2 and 16dp at 2x density give
                // offset 32, so setMin(2, 32) is called.
                int offset = readDimensionOffset(context, rid);
                int[] ints = context.getResources().getIntArray(rid);
                switch (ints.length){
                    case 1:
                        ruleBuilder.setMin(ints[0]);
                        break;
                    case 2:
                        ruleBuilder.setMin(ints[0],offset==0?ints[1]:offset);
                        break;
                    case 3:
                        ruleBuilder.setMin(ints[0],offset==0?ints[1]:offset,ints[2]);
                        break;
                }
            }
        }

        // The small, medium, large and max blocks below repeat the min decoding exactly, including
        // the dimension override of the second value; only the builder setter differs.
        if(a.hasValue(GridLayoutStyleable.GridLayout_vSmallOp)){
            if(ruleBuilder==null){
                ruleBuilder = new GridRule.Builder();
            }
            int rid = a.getResourceId(GridLayoutStyleable.GridLayout_vSmallOp, 0);
            if(rid!=0){
                int offset = readDimensionOffset(context, rid);
                int[] ints = context.getResources().getIntArray(rid);
                switch (ints.length){
                    case 1:
                        ruleBuilder.setSmall(ints[0]);
                        break;
                    case 2:
                        ruleBuilder.setSmall(ints[0],offset==0?ints[1]:offset);
                        break;
                    case 3:
                        ruleBuilder.setSmall(ints[0],offset==0?ints[1]:offset,ints[2]);
                        break;
                }
            }
        }

        if(a.hasValue(GridLayoutStyleable.GridLayout_vMediumOp)){
            if(ruleBuilder==null){
                ruleBuilder = new GridRule.Builder();
            }
            int rid = a.getResourceId(GridLayoutStyleable.GridLayout_vMediumOp, 0);
            if(rid!=0){
                int offset = readDimensionOffset(context, rid);
                int[] ints = context.getResources().getIntArray(rid);
                switch (ints.length){
                    case 1:
                        ruleBuilder.setMedium(ints[0]);
                        break;
                    case 2:
                        ruleBuilder.setMedium(ints[0],offset==0?ints[1]:offset);
                        break;
                    case 3:
                        ruleBuilder.setMedium(ints[0],offset==0?ints[1]:offset,ints[2]);
                        break;
                }
            }
        }

        if(a.hasValue(GridLayoutStyleable.GridLayout_vLargeOp)){
            if(ruleBuilder==null){
                ruleBuilder = new GridRule.Builder();
            }
            int rid = a.getResourceId(GridLayoutStyleable.GridLayout_vLargeOp, 0);
            if(rid!=0){
                int offset = readDimensionOffset(context, rid);
                int[] ints = context.getResources().getIntArray(rid);
                switch (ints.length){
                    case 1:
                        ruleBuilder.setLarge(ints[0]);
                        break;
                    case 2:
                        ruleBuilder.setLarge(ints[0],offset==0?ints[1]:offset);
                        break;
                    case 3:
                        ruleBuilder.setLarge(ints[0],offset==0?ints[1]:offset,ints[2]);
                        break;
                }
            }
        }


        if(a.hasValue(GridLayoutStyleable.GridLayout_vMaxOp)){
            if(ruleBuilder==null){
                ruleBuilder = new GridRule.Builder();
            }
            int rid = a.getResourceId(GridLayoutStyleable.GridLayout_vMaxOp, 0);
            if(rid!=0){
                int offset = readDimensionOffset(context, rid);
                int[] ints = context.getResources().getIntArray(rid);
                switch (ints.length){
                    case 1:
                        ruleBuilder.setMax(ints[0]);
                        break;
                    case 2:
                        ruleBuilder.setMax(ints[0],offset==0?ints[1]:offset);
                        break;
                    case 3:
                        ruleBuilder.setMax(ints[0],offset==0?ints[1]:offset,ints[2]);
                        break;
                }
            }
        }

        // Columns take exactly three or five integers, passed in array order; any other length
        // leaves columns unset. No dimension lookup is done here, so every value is read as a
        // plain integer.
        if(a.hasValue(GridLayoutStyleable.GridLayout_vGridColumn)){
            if(ruleBuilder==null){
                ruleBuilder = new GridRule.Builder();
            }
            int rid = a.getResourceId(GridLayoutStyleable.GridLayout_vGridColumn, 0);
            if(rid!=0){
                int[] ints = context.getResources().getIntArray(rid);
                switch (ints.length){
                    case 3:
                        ruleBuilder.setColumns(ints[0],ints[1],ints[2]);
                        break;
                    case 5:
                        ruleBuilder.setColumns(ints[0],ints[1],ints[2],ints[3],ints[4]);
                        break;
                }
            }
        }

        // Gutters follow the same three-or-five rule as columns, with no dimension lookup.
        if(a.hasValue(GridLayoutStyleable.GridLayout_vGridGutter)){
            if(ruleBuilder==null){
                ruleBuilder = new GridRule.Builder();
            }
            int rid = a.getResourceId(GridLayoutStyleable.GridLayout_vGridGutter, 0);
            if(rid!=0){
                int[] ints = context.getResources().getIntArray(rid);
                switch (ints.length){
                    case 3:
                        ruleBuilder.setGutters(ints[0],ints[1],ints[2]);
                        break;
                    case 5:
                        ruleBuilder.setGutters(ints[0],ints[1],ints[2],ints[3],ints[4]);
                        break;
                }
            }
        }

        // Margins follow the same three-or-five rule as columns and gutters.
        if(a.hasValue(GridLayoutStyleable.GridLayout_vGridMargin)){
            if(ruleBuilder==null){
                ruleBuilder = new GridRule.Builder();
            }
            int rid = a.getResourceId(GridLayoutStyleable.GridLayout_vGridMargin, 0);
            if(rid!=0){
                int[] ints = context.getResources().getIntArray(rid);
                switch (ints.length){
                    case 3:
                        ruleBuilder.setMargins(ints[0],ints[1],ints[2]);
                        break;
                    case 5:
                        ruleBuilder.setMargins(ints[0],ints[1],ints[2],ints[3],ints[4]);
                        break;
                }
            }
        }
        // Recycled only after every attribute has been read and before binding.
        a.recycle();
        if(ruleBuilder!=null){
            // The cast to T is unchecked. Passing true means bindView also adds a breakpoint
            // listener for the view to the rule.
            bindView((T)view,ruleBuilder.build(),true);
        }
    }

    /**
     * Tracks the views bound inside one activity in a weak set, so a view that is garbage
     * collected drops out without an unbind. registerCallbacks creates one instance per activity.
     * Below API 29 it is registered on the Application and hears every activity's events, which is
     * why onActivityDestroyed checks that it is the instance stored for that activity.
     */
    public class WeakActivityCallbacks implements Application.ActivityLifecycleCallbacks{
        public final Set<View> views =
                Collections.newSetFromMap(new WeakHashMap<>());

        /**
         * Bound to the main looper, so refreshes run on the UI thread whatever thread posted them.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Refreshes every tracked view through the current singleton; entries whose weak key is
         * already cleared are not returned by the set's iterator.
         */
        public final Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                for (View view : views) {
                    if (view != null) {
                        getInstance().refreshView(view);
                    }
                }
            }
        };

        public WeakActivityCallbacks() {
        }

        public void addView(View view) {
            views.add(view);
        }

        public void clearViews() {
            views.clear();
        }
        public void removeView(View view) {
            views.remove(view);
        }

        @Override
        public void onActivityConfigurationChanged(Activity activity) {
            // Removing any pending task before posting collapses bursts: three changes 40 ms apart
            // produce one refresh, 100 ms after the last.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 100);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            VLogUtils.d("WeakActivityLifecycleCallbacks","onActivityCreated activity="+activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            VLogUtils.d("WeakActivityLifecycleCallbacks","onActivityDestroyed activity="+activity);
            // Returns unless this object is the one stored for the destroyed activity, so
            // callbacks registered on the Application ignore other activities.
            if (callbacksById.get(System.identityHashCode(activity)) != this) {
                return;
            }
            // Iterates over a copy because unbindView removes each view from this same set through
            // findCallbacks.
            for (View view : new ArrayList<>(views)) {
                unbindView((T) view);
            }
            // Has to follow the unbinds: each unbindView looks the callbacks up again through
            // findCallbacks, and with the entry already gone registerCallbacks would register a
            // fresh one for the dying activity.
            unbindActivity(activity);
            // gridsByView holds views from every activity, so the manager is released only when
            // the last bound view anywhere is gone.
            if (gridsByView.isEmpty()) {
                release();
            }
        }
    }
    /**
     * Finds the delegate by view and hands it the configuration currently held by the view's
     * resources; views with no delegate are ignored.
     */
    public void refreshView(View view) {
        if (view == null) {
            return;
        }
        GridDelegate delegate = gridsByView.get(view);
        if (delegate != null) {
            delegate.onConfigurationChanged(view.getContext().getResources().getConfiguration());
        }
    }
    /**
     * Builds an identity string from the class name and the hex hashCode; null gives an empty
     * string.
     */
    public static String describeObject(Object value) {
        return value != null ? value.getClass().getName() + "@" + Integer.toHexString(value.hashCode()) : "";
    }

    /**
     * Predicate that chooses which context in a wrapper chain findActivityContext returns.
     */
    public static interface Acceptor<T> {
        boolean accept(T value);
    }
    /**
     * Follows getBaseContext links from the given wrapper and returns the first base context the
     * acceptor takes; the wrapper passed in is never tested itself. Each visited wrapper is
     * recorded in visitIds by describeObject, so a chain that loops back to a wrapper already seen
     * ends with null instead of recursing forever. It also ends with null at a base context that
     * is neither accepted nor a wrapper.
     */
    public static Context findActivityContext(ContextWrapper contextWrapper, Set<String> visitIds, Acceptor<Context> acceptor) {
        Context outerContext = contextWrapper.getBaseContext();
        if (acceptor.accept(outerContext)) {
            return outerContext;
        } else {
            String contextId = describeObject(contextWrapper);
            if (visitIds.contains(contextId)) {
                return null;
            } else {
                visitIds.add(contextId);
                return outerContext instanceof ContextWrapper ? findActivityContext((ContextWrapper)outerContext, visitIds, acceptor) : null;
            }
        }
    }
    /**
     * Synchronized on the manager, like registerCallbacks, so a lookup and a first registration
     * for the same activity cannot interleave. Returns null for a null context, a chain with no
     * Activity, or an activity whose registration failed.
     */
    public final synchronized WeakActivityCallbacks findCallbacks(Context context) {
        if (context == null){
            return null;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        registerCallbacks(activity);
        return callbacksById.get(System.identityHashCode(activity));
    }
    /**
     * An Activity is returned directly; a wrapper's chain is searched for the first Activity, and
     * any other context gives null. Example: a ContextThemeWrapper whose base context is an
     * Activity yields that Activity in one step.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity)context;
        } else {
            return context instanceof ContextWrapper ? (Activity) findActivityContext((ContextWrapper)context, new HashSet(), new Acceptor<Context>() {
                @Override
                public boolean accept(Context o) {
                    return o instanceof Activity;
                }
            }) : null;
        }
    }

    /**
     * Registers at most once per activity identity. The map entry is written only after
     * registration succeeds, so a failure leaves no entry and a later call tries again.
     */
    public final synchronized void registerCallbacks(Activity activity) {
        if (activity==null){
            return;
        }
        int activityId = System.identityHashCode(activity);
        if(callbacksById.containsKey(activityId)){
            return;
        }
        WeakActivityCallbacks callbacks = new WeakActivityCallbacks();
        try {
            // Activity.registerActivityLifecycleCallbacks exists only from API 29. Below that,
            // the callbacks go to the Application, and act only on their own activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                activity.registerActivityLifecycleCallbacks(callbacks);
            } else {
                activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
            }
            callbacksById.put(activityId, callbacks);
        }catch (Exception e){
            VLogUtils.e("GridManager", "registerActivityLifecycleCallbacks error=",e);
        }

    }
    /**
     * Attaching the root is done by GridContainerHelper, with this manager as host.
     */
    @Override
    public void attachView(View root) {
        GridContainerHelper.attachView(this, root);
    }
    public void unbindView(T view){
        if(view!=null){
            rules.remove(view);
            GridDelegate delegate = gridsByView.remove(view);
            grids.remove(delegate);
            //解绑页面生命周期回调
            WeakActivityCallbacks callbacks = findCallbacks(view.getContext());
            if(callbacks!=null){
                callbacks.removeView(view);
            }
        }
    }

    /**
     * Passes the change to each non-null delegate in bind order and returns true in every case.
     */
    @Override
    public boolean applyConfiguration(int changeType, Configuration newConfig, ResponsiveState state, Object windowSize) {
        for (int i = 0; i < grids.size(); i++) {
            GridDelegate grid = grids.get(i);
            if (grid != null) {
                grid.applyConfiguration(changeType, newConfig, state,windowSize);
            }
        }
        return true;
    }
    /**
     * identityHashCode yields the same key that registerCallbacks stored the callbacks under.
     */
    public void unbindActivity(Activity activity){
        int activityId = System.identityHashCode(activity);
        VLogUtils.d("GridManager","unbindActivity activity="+activity+",activityId="+activityId);
        WeakActivityCallbacks callbacks = callbacksById.get(activityId);
        // Unregisters from where registerCallbacks registered: the activity from API 29, the
        // Application below.
        if (activity != null&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.unregisterActivityLifecycleCallbacks(callbacks);
        } else if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        }
        callbacksById.remove(activityId);
    }
    /**
     * Refreshing is done by GridContainerHelper, with this manager as host.
     */
    @Override
    public void refresh() {
        GridContainerHelper.refresh(this);
    }
    /** 清理所有回调 */
    public void clearCallbacks() {
        // Walks a copy of the map, then clears the live map as well, so entries added while the
        // loop runs are dropped too. Each callbacks object has its view set emptied, so a refresh
        // task still pending finds nothing to refresh.
        final Map<Integer, WeakActivityCallbacks> snapshot = new ConcurrentHashMap<>(callbacksById);

        for (Map.Entry<Integer, WeakActivityCallbacks> entry : snapshot.entrySet()) {
            int activityId = entry.getKey();
            WeakActivityCallbacks callbacks = entry.getValue();

            if (callbacks != null) {
                callbacks.clearViews();
            }

            callbacksById.remove(activityId);
        }

        callbacksById.clear();
    }
    /**
     * Clears each collection under its own lock, then the callbacks map. Nulling currentGrid and
     * instance makes the next getInstance create a new, empty manager.
     */
    public void release() {
        synchronized (rules) {
            rules.clear();
        }
        synchronized (gridsByView) {
            gridsByView.clear();
        }
        synchronized (grids) {
            grids.clear();
        }
        clearCallbacks();
        currentGrid = null;
        instance = null;
    }

    /**
     * This setter and the GridHost accessors below forward to GridContainerHelper with this
     * manager as host; getGridContainer is the only one answered here.
     */
    @Override
    public void setCardStyle(boolean cardStyle) {
        GridContainerHelper.setCardStyle2(this, cardStyle);
    }

    @Override
    public void setCustomDefaultIndent(int customDefaultIndent) {
        GridContainerHelper.setCustomDefaultIndent2(this, customDefaultIndent);
    }

    @Override
    public void setCustomResponsiveState(ResponsiveState customResponsiveState) {
        GridContainerHelper.setCustomResponsiveState2(this, customResponsiveState);
    }

    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        GridContainerHelper.setFoldPageMargin2(this, foldPageMargin);
    }

    @Override
    public void setFullColumn(boolean fullColumn) {
        GridContainerHelper.setFullColumn2(this, fullColumn);
    }

    @Override
    public void setGridIndent(boolean gridIndent) {
        GridContainerHelper.setGridIndent2(this, gridIndent);
    }

    @Override
    public void setGridIndentListener(GridIndentListener listener) {
        GridContainerHelper.setGridIndentListener2(this, listener);
    }

    @Override
    public void setIndentStyle(int indentStyle) {
        GridContainerHelper.setIndentStyle2(this, indentStyle);
    }

    @Override
    public void setIndentType(int gridIndentType) {
        GridContainerHelper.setIndentType2(this, gridIndentType);
    }

    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        GridContainerHelper.setLeftSplitScreen2(this, leftSplitScreen);
    }

    @Override
    public void setOffset(int offset) {
        GridContainerHelper.setOffset2(this, offset);
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        GridContainerHelper.setSplitScreen2(this, splitScreen);
    }

    @Override
    public void setUseDisplayCutout(boolean useDisplayCutout) {
        GridContainerHelper.setUseDisplayCutout2(this, useDisplayCutout);
    }

    @Override
    public GridStateController getBaseStateManager() {
        return GridContainerHelper.getBaseStateManager2(this);
    }

    @Override
    public int getCalculateBarHeight() {
        return GridContainerHelper.getCalculateBarHeight2(this);
    }

    @Override
    public int getCustomDefaultIndent() {
        return GridContainerHelper.getCustomDefaultIndent2(this);
    }

    @Override
    public int getFoldPageMargin() {
        return GridContainerHelper.getFoldPageMargin2(this);
    }

    /**
     * Returns the most recently bound delegate, not one chosen per view; null before any bind and
     * after release.
     */
    @Override
    public GridContainer getGridContainer() {
        return currentGrid;
    }

    @Override
    public int getGridIndent() {
        return GridContainerHelper.getGridIndent2(this);
    }

    @Override
    public GridRule getGridRule() {
        return GridContainerHelper.getGridRule2(this);
    }

    @Override
    public int getIndentType() {
        return GridContainerHelper.getIndentType2(this);
    }

    @Override
    public boolean getIsDisplayCutout() {
        return GridContainerHelper.getIsDisplayCutout2(this);
    }

    @Override
    public int getOffset() {
        return GridContainerHelper.getOffset2(this);
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return GridContainerHelper.getResponsiveState2(this);
    }

    @Override
    public boolean isFullColumn() {
        return GridContainerHelper.isFullColumn(this);
    }

    @Override
    public boolean isSplitScreen() {
        return GridContainerHelper.isSplitScreen(this);
    }
}
