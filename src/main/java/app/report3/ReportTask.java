/*
 * Runs one report on the worker thread, either dispatching a given action directly or matching an
 * incoming event against the configured actions. For an event, execute first makes sure the action
 * index and history are loaded. It then filters that event's actions by disabled state, scene
 * conditions and a uniqueness check against recent history, recording a history bean for each
 * unique match. Each matched action is handed, together with this task, to the event manager,
 * which can read back matched beans, evicted history entries, transmission parameters, count and
 * token through the getters. Parameter conditions are evaluated one by one and combined by
 * LogicEvaluator using the configured logic string.
 */
package app.report3;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.vivo.pointsdk.bean.ActionBean;
import com.vivo.pointsdk.bean.ActionConfigBean.ActionItem;
import com.vivo.pointsdk.bean.ActionConfigBean.ConditionItem;
import com.vivo.pointsdk.bean.ActionConfigBean.SceneItem;
import com.vivo.pointsdk.bean.ActionConfigBean.Unique;
import com.vivo.pointsdk.bean.DisabledAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.pointmanager.PointManager;
import util.CollectionUtils;
import util.Logger;
import app.util.LogicEvaluator;
import util.Task;
import util.TimeWindowUtils;
import app.util.ValueComparator;

public class ReportTask extends Task {

    private int count;
    private final String openId;
    private final String token;
    private String eventId;
    private String actionId;
    private Handler scheduleHandler;
    private boolean reportImmediately;
    private Map<String, String> params;
    /**
     * Captured at construction; it is both the timestamp of new history beans and the reference
     * point for the day, week and month windows.
     */
    private long reportTime;
    private ConcurrentHashMap<String, ActionRecord> actionRecords;
    private ConcurrentHashMap<String, List<ActionItem>> actionCacheMap;
    private ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>>> historyActions;
    /**
     * Per action id, the history bean this task added, exposed through getMatchedBeans.
     */
    private final Map<String, ActionBean> matchedBeans = new HashMap<>();
    /**
     * Per action id, the event id and timestamp of a history entry removed by the 100-entry cap;
     * only the last removal per action survives, because put overwrites.
     */
    private final Map<String, Pair<String, Long>> evictedBeans = new HashMap<>();
    /**
     * Per matched action, the event parameter named by the scene's transmission field, or an empty
     * string when that parameter is missing or empty.
     */
    private final Map<String, String> transmissionParams = new HashMap<>();

    public ReportTask(String oid, String token, String eventId, Map<String, String> params) {
        this.openId = oid;
        this.token = token;
        this.eventId = eventId;
        this.params = params;
        // Event tasks also read the action index, in addition to the shared maps the action-only
        // constructors take.
        this.actionCacheMap = PointManager.getInstance().getEventReporter().getEventActionMap();
        this.actionRecords = PointManager.getInstance().getEventReporter().getActionRecords();
        this.historyActions = PointManager.getInstance().getEventReporter().getHistoryActions();
        this.scheduleHandler = PointManager.getInstance().getEventReporter().getScheduleHandler();
        this.reportTime = System.currentTimeMillis();
    }

    public ReportTask(String oid, String token, String actionId) {
        this.openId = oid;
        this.token = token;
        this.actionId = actionId;
        this.actionRecords = PointManager.getInstance().getEventReporter().getActionRecords();
        this.historyActions = PointManager.getInstance().getEventReporter().getHistoryActions();
        this.scheduleHandler = PointManager.getInstance().getEventReporter().getScheduleHandler();
        this.reportTime = System.currentTimeMillis();
    }

    public ReportTask(String oid, String token, String actionId, int count, boolean reportImmediately) {
        this.openId = oid;
        this.token = token;
        this.actionId = actionId;
        this.actionRecords = PointManager.getInstance().getEventReporter().getActionRecords();
        this.historyActions = PointManager.getInstance().getEventReporter().getHistoryActions();
        this.scheduleHandler = PointManager.getInstance().getEventReporter().getScheduleHandler();
        this.reportTime = System.currentTimeMillis();
        this.count = count;
        this.reportImmediately = reportImmediately;
    }

    @Override
    public void execute() {

        // A direct action report takes precedence; when both ids are set, the event is never
        // matched.
        if (!TextUtils.isEmpty(actionId)) {
            Logger.debug("ReportTask", "receive report task for action: " + actionId);
            dispatchAction(actionId);
            return;
        }

        if (TextUtils.isEmpty(eventId)) {
            Logger.debug("ReportTask", "event is empty");
            return;
        }

        // Lazy loading happens here on the worker thread; both calls return early once their data
        // is in place.
        PointManager.getInstance().getEventReporter().buildActionCache();
        PointManager.getInstance().getEventReporter().loadHistoryActions();

        if (CollectionUtils.isEmptyMap(actionCacheMap)) {
            Logger.debug("ReportTask", "actionCacheMap is empty");
            return;
        }

        Logger.debug("ReportTask", "detect event: " + eventId + ". try match actions.");
        List<ActionItem> items = actionCacheMap.get(eventId);
        if (items == null || items.size() == 0)
            return;

        List<String> matchedActions = new ArrayList<>();
        for (ActionItem item : items) {

            if (item == null)
                continue;

            String actionId = item.getActionId();
            // The disabled check runs first and can itself clear the disabled cache when the
            // stored token is stale.
            if (isActionDisabled(actionId))
                continue;

            Map<String, SceneItem> scenesMap = item.getScenesMap();
            if (scenesMap == null)
                continue;

            SceneItem sceneItem = scenesMap.get(eventId);
            if (sceneItem == null)
                continue;

            // Scene conditions must pass before uniqueness is checked, so an event that fails them
            // leaves no history.
            if (!checkSceneConditions(sceneItem))
                continue;

            Logger.debug("ReportTask", "match action " + actionId + " for event " + eventId);

            if (sceneItem.getUnique() != null) {

                boolean result = checkUniqueCondition(actionId, sceneItem.getUnique());
                if (!result) {
                    Logger.debug("ReportTask", "duplication found for action: "
                            + actionId + ". skip.");
                    // 该事件在累加周期内已经记录过
                    // 之前已经加过，所以不处理action
                    continue;
                }

                // The bean is recorded before dispatch, so a later event in the same period
                // already sees this match as history.
                Logger.debug("ReportTask", "no duplication found for action: "
                        + actionId + ". match success.");

                // unique还需要缓存该时间
                recordActionBean(actionId, sceneItem);
            } else {
                Logger.debug("ReportTask", "action: " + actionId + " with event: " + eventId + " does not require duplication check. match success.");
            }

            matchedActions.add(actionId);

            // The transmission value is captured for both unique and non-unique matches.
            String field = sceneItem.getTransmissionField();
            if (!TextUtils.isEmpty(field) && params != null) {
                transmissionParams.put(actionId, TextUtils.isEmpty(params.get(field)) ? "" : params.get(field));
            }
        }

        if (matchedActions.isEmpty()) {
            Logger.debug("ReportTask", "action miss matched for event: " + eventId + ".");
            return;
        }

        if (matchedActions.size() > 1)
            Logger.warn("ReportTask", "matched multiple actions for single event. try report with 50ms interval. count: " + matchedActions.size());

        // 循环处理命中列表里所有的任务
        for (int i = 0; i < matchedActions.size(); i++) {
            // Index 100 is the last one dispatched, so at most 101 actions are reported. For the
            // rest, the history entries just recorded at reportTime are removed, so those skipped
            // matches do not count as duplicates later. Example: 105 matches dispatch indices
            // 0–100 and undo 101–104.
            if (i > 100) {
                Logger.error("ReportTask", "single event matched too many actions. cancel report for others. limit: 100");
                for (int j = i; j < matchedActions.size(); j++) {
                    String matchAction = matchedActions.get(j);
                    ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>> actionMap = historyActions.get(matchAction);
                    if (actionMap == null)
                        continue;

                    ConcurrentHashMap<Long, ActionBean> actionLists = actionMap.get(eventId);
                    if (actionLists == null)
                        continue;

                    actionLists.remove(reportTime);
                }
                break;
            }
            dispatchAction(matchedActions.get(i));

            if (matchedActions.size() > 1) {
                try {
                    // Sleeping on the worker thread spaces dispatches 50 ms apart, and also delays
                    // every task queued behind this one.
                    Thread.sleep(50);
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
    }

    /**
     * Builds the history bean from only those unique-condition fields that have non-empty values
     * in the event parameters.
     */
    private void recordActionBean(String actionId, SceneItem sceneItem) {
        Map<String, String> tempParams = new HashMap<>();
        List<ConditionItem> conditionItems = sceneItem.getUnique().getCondition();
        if (conditionItems != null && params != null) {
            for (ConditionItem conditionItem : conditionItems) {
                String key = conditionItem.getField();
                if (!TextUtils.isEmpty(key)) {
                    String value = params.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        tempParams.put(key, value);
                    }
                }
            }
        }

        ActionBean bean = new ActionBean(actionId, eventId, openId, this.reportTime, sceneItem.getUnique().getPeriod(), tempParams);
        matchedBeans.put(actionId, bean);

        ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>> actionMap = historyActions.get(actionId);
        if (actionMap == null) {
            actionMap = new ConcurrentHashMap<>();
            historyActions.put(actionId, actionMap);
        }

        // 该任务的历史记录
        ConcurrentHashMap<Long, ActionBean> actionRecordMap = actionMap.get(eventId);
        if (actionRecordMap == null) {
            actionRecordMap = new ConcurrentHashMap<>();
            actionMap.put(eventId, actionRecordMap);
        }

        // Keyed by reportTime, so another bean for the same action and event in the same
        // millisecond replaces this one.
        actionRecordMap.put(bean.getTimestamp(), bean);

        // Caps history per action and event at 100 by removing the oldest timestamps. With 103
        // entries, the three smallest keys go, and the newest of those three is what ends up in
        // evictedBeans.
        if (actionRecordMap.size() > 100) {

            Logger.debug("ReportTask", "history action reach limit, do clear. actionId: " + actionId
                    + "; eventId: " + eventId + "; size: " + actionRecordMap.size());
            List<Long> timeStampList = new ArrayList<>(actionRecordMap.keySet());
            Collections.sort(timeStampList);
            while (timeStampList.size() > 100) {
                Long first = timeStampList.remove(0);
                ActionBean ab = actionRecordMap.remove(first);
                if (ab == null)
                    continue;

                evictedBeans.put(actionId, new Pair<>(ab.getEventId(), ab.getTimestamp()));
            }
        }
    }

    /**
     * A scene with no conditions always matches. With conditions, a missing logic string or empty
     * parameters fails it. Otherwise each non-null condition result is stored under its id as
     * text, e.g. {"1": true, "2": false}, and the logic string is evaluated over that map.
     */
    private boolean checkSceneConditions(SceneItem sceneItem) {

        String conditionLogic = sceneItem.getLogic();
        List<ConditionItem> conditions = sceneItem.getCondition();
        if (conditions == null || conditions.size() == 0) {
            return true;
        }

        if (TextUtils.isEmpty(conditionLogic))
            return false;

        if (params == null || params.size() == 0)
            return false;

        Map<String, Boolean> compareResultMap = new HashMap<>();
        for (ConditionItem condition : conditions) {

            if (condition == null)
                continue;

            boolean compareResult = compareCondition(condition);
            compareResultMap.put(String.valueOf(condition.getId()), compareResult);
        }
        return LogicEvaluator.evaluate(conditionLogic, compareResultMap);
    }

    /**
     * Returns false when the event duplicates a history bean within the unique period. When this
     * task has an open id, only beans with the same open id (ignoring case) count. Two empty
     * parameter sets are a duplicate, while one empty and one non-empty set are skipped. Otherwise
     * each condition id maps to whether the two field values differ, with missing values treated
     * as empty, and a false logic result marks a duplicate.
     */
    private boolean checkUniqueCondition(String actionId, Unique unique) {

        String uniqueLogic = unique.getLogic();
        List<ConditionItem> uniqueConditions = unique.getCondition();
        if (CollectionUtils.isEmpty(uniqueConditions)) {
            // unique内容为空，可以进行命中
            return true;
        }

        // 当前参数是否是null
        boolean currentParamsNull = CollectionUtils.isEmptyMap(params);
        List<ActionBean> historyActionBeans = loadHistoryBeans(actionId, unique.getPeriod());
        if (CollectionUtils.isEmpty(historyActionBeans)) {
            // 历史记录为空，此时不进行累计，也即命中该任务
            return true;
        }

        for (ActionBean rb : historyActionBeans) {

            if (!TextUtils.isEmpty(this.openId)) {
                String rbOpenId = rb.getOpenId();

                // 不需要进行重复检测
                if (!this.openId.equalsIgnoreCase(rbOpenId)) {
                    continue;
                }
            }

            Map<String, String> rbParams = rb.getParams();
            if (CollectionUtils.isEmptyMap(rbParams)) {
                // 两次上报的参数都是空
                if (currentParamsNull)
                    return false;
                continue;
            }

            if (currentParamsNull)
                continue;

            // 参数都不为null
            Map<String, Boolean> compareResult = new HashMap<>();
            for (ConditionItem condition : uniqueConditions) {

                if (condition == null)
                    continue;

                String field = condition.getField();
                String rb_param = rbParams.get(field);
                String task_param = params.get(field);
                if (rb_param == null) {
                    rb_param = "";
                }
                if (task_param == null) {
                    task_param = "";
                }

                compareResult.put(String.valueOf(condition.getId()), !rb_param.equals(task_param));
            }
            if (!LogicEvaluator.evaluate(uniqueLogic, compareResult)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null when nothing is stored, removing empty inner maps on the way. Beans outside the
     * window and not later than reportTime are deleted. Beans stamped after reportTime are kept
     * but not returned, since the device clock may have been moved back.
     */
    private List<ActionBean> loadHistoryBeans(String actionId, int period) {

        List<ActionBean> results = new ArrayList<>();
        if (CollectionUtils.isEmptyMap(historyActions)) {
            return null;
        }

        if (!historyActions.containsKey(actionId)) {
            return null;
        }

        ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>> actionMap = historyActions.get(actionId);
        if (CollectionUtils.isEmptyMap(actionMap)) {
            historyActions.remove(actionId);
            return null;
        }

        if (!actionMap.containsKey(eventId)) {
            return null;
        }

        ConcurrentHashMap<Long, ActionBean> actionBeanMap = actionMap.get(eventId);
        if (CollectionUtils.isEmptyMap(actionBeanMap)) {
            actionMap.remove(eventId);
            return null;
        }

        for (ActionBean ab : actionBeanMap.values()) {
            long tts = ab.getTimestamp();
            boolean inPeriod = checkTimeWindow(tts, period);
            if (inPeriod) {
                results.add(ab);
            } else if (tts > reportTime) {
                Logger.warn("ReportTask", "history action record timestamp later than current time. user may modified time. ignore this history action record. historyActionTime: " + tts + "; currentActionTime: " + reportTime);
            } else {
                actionBeanMap.remove(tts);
            }
        }

        return results;
    }

    /**
     * Period 0 accepts a bean of any age; 1 to 3 require the same day, week or month as
     * reportTime; any other value rejects every bean.
     */
    private boolean checkTimeWindow(long ts, int period) {
        switch (period) {
            case 0:
                return true;
            case 1:
                return TimeWindowUtils.isSameDay(ts, reportTime);
            case 2:
                return TimeWindowUtils.isSameWeek(ts, reportTime);
            case 3:
                return TimeWindowUtils.isSameMonth(ts, reportTime);
            default:
                return false;
        }
    }

    private boolean compareCondition(ConditionItem condition) {

        try {
            String field = condition.getField();
            String value = condition.getValue();
            int rule = condition.getRule();
            if (TextUtils.isEmpty(field)) {
                Logger.warn("ReportTask", "compareParams failed. check field null.");
                return false;
            }

            // Splits on dots not preceded by a backslash: "user.level" becomes user and level,
            // while a field consisting only of "." yields no keys.
            String[] keys = field.split("(?<!\\\\)\\.");
            LinkedList<String> keyChain = new LinkedList<>(Arrays.asList(keys));
            if (keyChain.size() < 1) {
                Logger.warn("ReportTask", "compareParams failed. check keyChain empty: " + field);
                return false;
            }

            // A single key is looked up in the parameters by the whole field name.
            if (keyChain.size() == 1) {
                String paramValue = params != null ? params.get(field) : null;
                return ValueComparator.compare(paramValue, value, rule);
            }

            // The first key names a parameter holding a JSON object; the remaining keys form the
            // path inside it that is passed to compareJson.
            String namespace = keyChain.removeFirst();
            String jString = params != null ? params.get(namespace) : null;
            if (jString == null || TextUtils.isEmpty(jString)) {
                return false;
            }

            JSONObject jObject = new JSONObject(jString);
            return ValueComparator.compareJson(jObject, keyChain, value, rule);
        } catch (Throwable t) {
            Logger.error("ReportTask", "param comparison failed. exception: " + t.toString());
            return false;
        }

    }

    private void dispatchAction(String actionId) {
        // Passes this task along, so the event manager can read its count, token, matched beans
        // and transmission values.
        PointManager.getInstance().getEventManager().report(actionId, this);
    }

    public Map<String, String> getTransmissionParams() {
        return transmissionParams;
    }

    public int getCount() {
        return count;
    }

    public Map<String, ActionBean> getMatchedBeans() {
        return matchedBeans;
    }

    public Map<String, Pair<String, Long>> getEvictedBeans() {
        return evictedBeans;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Only an entry issued with the same token as this task decides the result. An entry carrying
     * another token clears the whole disabled cache, and the action is then treated as enabled.
     */
    private boolean isActionDisabled(String actionId) {

        Map<String, DisabledAction> disableMap = PointManager.getInstance().getEventReporter().getDisabledActions();
        if (disableMap == null)
            return false;

        if (disableMap.containsKey(actionId) && disableMap.get(actionId) != null) {
            DisabledAction da = disableMap.get(actionId);
            if (da != null) {

                // 如果不是同一次配置下发的屏蔽开关，要清除
                if (!TextUtils.equals(da.getToken(), token)) {
                    PointManager.getInstance().getEventReporter().clearDisabledActions();
                    Logger.debug("ReportTask", "clean disable cache, actionId is" + actionId + ",eventId is " + eventId);
                } else {
                    boolean isDisable = da.isDisable();
                    Logger.debug("ReportTask", (isDisable ? ("report is disabled for action: ") : ("found and ignore expired disable requirement for action: ")) + actionId + ". until: " + da.getDisableUntil());
                    return isDisable;
                }
            }
        }

        return false;
    }

    public boolean isReportImmediately() {
        return reportImmediately;
    }
}
