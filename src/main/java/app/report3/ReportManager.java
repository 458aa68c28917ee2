/*
 * Holds the in-memory state that event and action reporting works from, and hands report work to
 * one background looper thread started in the constructor. buildActionCache indexes the configured
 * actions by the event ids of their scenes. loadHistoryActions fills a nested action id, event id,
 * timestamp map from the history_action table for the current open id. Disabled actions are kept
 * in a map that is mirrored as JSON in shared preferences. The three report methods,
 * clearActionCache and removeDisabledByConfig post their work to the worker handler, so it runs in
 * posting order; the other methods run on the caller's thread.
 */
package app.report3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.bean.ActionBean;
import com.vivo.pointsdk.bean.ActionConfigBean;
import com.vivo.pointsdk.bean.ActionConfigBean.ActionConfigData;
import com.vivo.pointsdk.bean.ActionConfigBean.ActionItem;
import com.vivo.pointsdk.bean.ActionConfigBean.SceneItem;
import com.vivo.pointsdk.bean.DisabledAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.pointmanager.PointManager;
import util.CloseUtils;
import util.CollectionUtils;
import util.Logger;
import util.ReportDbUtils;
import util.SpUtils;
import util.Task;

public class ReportManager {


    /**
     * Set before the query runs, so a failed load is not retried until resetHistoryActions clears
     * it.
     */
    private boolean historyLoaded = false;
    /**
     * Bound to the "Report-Schedule-Thread" looper; tasks posted here run one at a time in the
     * order they were posted.
     */
    private Handler scheduleHandler;
    /**
     * Created empty here and only handed out through getActionRecords; this class never writes to
     * it.
     */
    private ConcurrentHashMap<String, ActionRecord> actionRecords;
    /**
     * Maps an event id to every action item that has a scene for that event, so an action with
     * scenes for two events appears in both lists.
     */
    private ConcurrentHashMap<String, List<ActionItem>> eventActionMap;
    /**
     * Not created by the constructor: it is null until loadDisabledActions runs, and
     * clearDisabledActions sets it back to null.
     */
    private ConcurrentHashMap<String, DisabledAction> disabledActions;
    /**
     * Three levels: action id, then event id, then record timestamp to the record. Two rows with
     * the same action, event and timestamp keep only the last one read.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>>> historyActions;

    public ReportManager() {

        HandlerThread workerThread = new HandlerThread("Report-Schedule-Thread");
        workerThread.start();
        scheduleHandler = new Handler(workerThread.getLooper());
        actionRecords = new ConcurrentHashMap<>();
        eventActionMap = new ConcurrentHashMap<>();
        historyActions = new ConcurrentHashMap<>();
    }

    /**
     * Also gives each action a map from event id to its scene. Null actions, null scene lists and
     * scenes without an event id are skipped.
     */
    public void buildActionCache() {

        ActionConfigBean config = PointManager.getInstance().getConfigStore().getActionConfig();
        if (config == null || config.getData() == null) {
            return;
        }
        ActionConfigData data = config.getData();
        List<ActionItem> actions = data.getActions();
        if (CollectionUtils.isEmpty(actions)) {
            return;
        }

        // The index is built only once: while it holds any entry a new config is ignored, until
        // clearActionCache has emptied it.
        if (eventActionMap.size() != 0)
            return;

        Logger.info("ReportManager", "set action cache map.");
        for (ActionItem actionItem : actions) {

            if (actionItem == null)
                continue;

            List<SceneItem> sceneItems = actionItem.getScene();
            if (sceneItems == null)
                continue;

            Map<String, SceneItem> sceneItemMap = new HashMap<>();
            for (SceneItem sceneItem : sceneItems) {

                if (sceneItem == null)
                    continue;

                String eventId = sceneItem.getEventId();
                if (TextUtils.isEmpty(eventId)) {
                    continue;
                }

                // If two scenes of one action share an event id, the later scene wins here, but
                // the action is added to that event's list twice.
                sceneItemMap.put(eventId, sceneItem);

                List<ActionItem> items = eventActionMap.get(eventId);
                if (items != null) {
                    items.add(actionItem);
                } else {
                    items = new ArrayList<>();
                    items.add(actionItem);
                    eventActionMap.put(eventId, items);
                }
            }
            actionItem.setScenesMap(sceneItemMap);
        }
    }

    public void clearActionCache() {
        // Posted rather than run directly, so reports already queued on the worker still see the
        // old index.
        scheduleHandler.post(new Task() {
            @Override
            public void execute() {

                if (eventActionMap != null) {
                    Logger.info("ReportManager", "clear action cache map.");
                    eventActionMap.clear();
                }
            }
        });
    }

    public ConcurrentHashMap<String, List<ActionConfigBean.ActionItem>> getEventActionMap() {
        return eventActionMap;
    }

    /**
     * Clearing the flag makes the next loadHistoryActions read the database again.
     */
    public void resetHistoryActions() {
        historyLoaded = false;
        historyActions.clear();
    }

    public void loadHistoryActions() {

        if (historyLoaded)
            return;

        historyLoaded = true;
        historyActions.clear();
        SQLiteOpenHelper db = ReportDbUtils.getHelper(PointSdk.getInstance().getContext());
        SQLiteDatabase rdb = null;
        Cursor cursor = null;
        try {

            rdb = db.getReadableDatabase();
            // Reads all columns, only for rows whose open_id equals the current open id.
            cursor = rdb.query("history_action", null, "open_id = ?", new String[]{PointManager.getInstance().getConfigStore().getOpenId()}, null, null, null);
            List<ContentValues> actionBeanList = ReportDbUtils.toContentValuesList(cursor);
            for (ContentValues contentValues : actionBeanList) {

                ActionBean actionBean = ActionBean.fromContentValues(contentValues);
                // Rows that fromContentValues turns into null are skipped.
                if (actionBean != null) {
                    String actionId = actionBean.getActionId();
                    String eventId = actionBean.getEventId();
                    long actionTime = actionBean.getTimestamp();

                    ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>> actionMap = historyActions.get(actionId);
                    if (actionMap == null) {
                        actionMap = new ConcurrentHashMap<>();
                        historyActions.put(actionId, actionMap);
                    }

                    ConcurrentHashMap<Long, ActionBean> actionRecordMap = actionMap.get(eventId);
                    if (actionRecordMap == null) {
                        actionRecordMap = new ConcurrentHashMap<>();
                        actionMap.put(eventId, actionRecordMap);
                    }

                    actionRecordMap.put(actionTime, actionBean);
                }
            }
        } catch (Exception e) {
            // Entries added before the failure stay in the map, and historyLoaded stays true.
            Logger.errorWithThrowable("ReportManager", "db operation error while load history actions.", e);
        } finally {

            // Runs on success and failure alike, so neither the cursor nor the database is left
            // open.
            CloseUtils.closeCursor(cursor);
            CloseUtils.closeQuietly(rdb);
        }
    }

    public ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>>> getHistoryActions() {
        return historyActions;
    }

    /**
     * If nothing is loaded yet, asks the event reporter held by PointManager to load, then returns
     * this object's field.
     */
    public ConcurrentHashMap<String, DisabledAction> getDisabledActions() {
        if (disabledActions == null) {
            PointManager.getInstance().getEventReporter().loadDisabledActions();
        }
        return disabledActions;
    }

    public void clearDisabledActions() {
        if (disabledActions != null) {
            disabledActions.clear();
            disabledActions = null;
        }
        // The stored copy is overwritten even when no map was loaded in memory.
        SpUtils.putDisableItems(PointManager.getInstance().getAppContext(), "");
    }

    public ConcurrentHashMap<String, ActionRecord> getActionRecords() {
        return actionRecords;
    }

    public Handler getScheduleHandler() {
        return scheduleHandler;
    }

    public void reportEvent(String event, Map<String, String> params) {
        // Open id and session id are read at call time, so a later change does not affect a task
        // already queued.
        ReportTask reportTask = new ReportTask(PointManager.getInstance().getConfigStore().getOpenId(), PointManager.getInstance().getConfigStore().getSessionId(), event, params);
        Logger.debug("ReportManager", "handleEvent, post task");
        scheduleHandler.post(reportTask);
    }

    public void reportAction(String actionId) {
        ReportTask reportTask = new ReportTask(PointManager.getInstance().getConfigStore().getOpenId(), PointManager.getInstance().getConfigStore().getSessionId(), actionId);
        scheduleHandler.post(reportTask);
    }

    public void reportActionWithCount(String actionId, int count) {
        // Same as reportAction, but passes the count and true to the task.
        ReportTask reportTask = new ReportTask(PointManager.getInstance().getConfigStore().getOpenId(), PointManager.getInstance().getConfigStore().getSessionId(), actionId, count, true);
        scheduleHandler.post(reportTask);
    }

    public void loadDisabledActions() {

        // An existing map is reused but emptied first, so entries held only in memory are lost
        // before the stored JSON is read.
        if (disabledActions == null) {
            disabledActions = new ConcurrentHashMap<>();
        } else {
            disabledActions.clear();
        }

        String disableItemStr = SpUtils.getDisableItems(PointManager.getInstance().getAppContext());
        try {

            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, DisabledAction>>() {
            }.getType();
            Map<String, DisabledAction> disableMap = gson.fromJson(disableItemStr, type);
            // If the stored JSON parses to null or throws, the map stays empty.
            if (disableMap == null) {
                return;
            }

            disabledActions.putAll(disableMap);
        } catch (Exception e) {
            Logger.error("ReportManager", "initDisableActionMap error");
        }
    }

    /**
     * 远程配置取消上报删除sp中的缓存
     */
    public void removeDisabledByConfig(ActionConfigBean config) {

        // Runs on the worker thread and edits only the stored JSON; the in-memory disabledActions
        // map is not touched. A null config, an empty action list or stored data that parses to
        // null leaves the preferences unchanged. Example: stored entries A and B, config items A
        // with clearLocalCache 1 and B with 0, so the JSON written back holds only B.
        scheduleHandler.post(new Task() {
            @Override
            public void execute() {
                if (config == null || config.getData() == null) {
                    return;
                }

                List<ActionItem> actions = config.getData().getActions();
                if (CollectionUtils.isEmpty(actions)) {
                    return;
                }

                String disableStr = SpUtils.getDisableItems(PointManager.getInstance().getAppContext());
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<HashMap<String, DisabledAction>>() {
                    }.getType();
                    Map<String, DisabledAction> disableMap = gson.fromJson(disableStr, type);
                    if (disableMap == null) {
                        return;
                    }
                    for (ActionConfigBean.ActionItem actionItem : actions) {
                        if (actionItem != null && !TextUtils.isEmpty(actionItem.getActionId()) && actionItem.getClearLocalCache() == 1) {
                            disableMap.remove(actionItem.getActionId());
                        }
                    }
                    String newDisableStr = new Gson().toJson(disableMap);
                    SpUtils.putDisableItems(PointManager.getInstance().getAppContext(), newDisableStr);
                } catch (Exception e) {
                    Logger.error("ReportManager", "removeDisableItemByActionId error");
                }
            }
        });
    }

    /**
     * Keeps only disabled entries whose action id is still in the current config and stores them
     * as JSON. The map comes from the event reporter, not from this object's field.
     */
    public void saveDisabledActions() {
        ConcurrentHashMap<String, DisabledAction> disabledActions = PointManager.getInstance().getEventReporter().getDisabledActions();
        Set<String> actions = new HashSet<>();
        ActionConfigBean config = PointManager.getInstance().getConfigStore().getActionConfig();
        // With no config or no action list, the id set stays empty, and every disabled entry is
        // then removed below.
        if (config != null) {
            ActionConfigData data = config.getData();
            if (data != null) {
                List<ActionItem> actionList = data.getActions();
                if (actionList != null) {
                    for (ActionItem item : actionList) {
                        actions.add(item.getActionId());
                    }
                }
            }
        }

        String json;
        if (disabledActions == null) {
            // With no map loaded, an empty JSON object is stored.
            json = new Gson().toJson(new HashMap<>());
        } else {

            // Each entry carries the session id it was made under.
            String token = PointManager.getInstance().getConfigStore().getSessionId();
            for (String disableKey : disabledActions.keySet()) {
                DisabledAction da = disabledActions.get(disableKey);
                // On the first entry whose token differs from the current session id, all disabled
                // state is dropped and nothing more is written. Example: session "s2", entry token
                // "s1", so the state is cleared.
                if (da != null && !TextUtils.equals(da.getToken(), token)) {
                    PointManager.getInstance().getEventReporter().clearDisabledActions();
                    Logger.warn("ReportManager", "saveDisableMap exception, not same token in disableItem SP and memory. clean cache");
                    return;
                }

                // ConcurrentHashMap allows removal while iterating its key set. Example: config
                // lists A and B, disabled holds A and C, so C is removed and the JSON holds only
                // A.
                if (!actions.contains(disableKey))
                    disabledActions.remove(disableKey);
            }

            json = new Gson().toJson(disabledActions);
        }

        SpUtils.putDisableItems(PointManager.getInstance().getAppContext(), json);
    }

}
