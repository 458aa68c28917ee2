/*
 * Turns matched actions from a ReportTask into upload requests and handles the server's answers.
 * report sends a single unaggregated request when the task carries a transmission parameter for
 * the action; otherwise it collects events in the shared caches map and holds them back within an
 * aggregation window, rescheduling itself on the handler while new events keep arriving.
 * sendReport builds the request parameters and attaches a ReportResponseHandler. On success that
 * handler posts notification, database and disable-state work; on failure it drops the sent beans
 * from the in-memory history and may start or stop the retry loop. The caches, records and handler
 * are obtained from the ReportManager in the constructor.
 */
package app.report3;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.bean.ActionBean;
import com.vivo.pointsdk.bean.DisabledAction;
import com.vivo.pointsdk.bean.SdkTaskNotify;
import com.vivo.pointsdk.bean.UploadResultBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.milerex.NetDataLoader;
import app.pointmanager.PointManager;
import app.popwin.NotifyManager;
import app.request.BaseRequestExecutor;
import app.request.LoadResult;
import app.request.ResponseParser;
import app.retry.RetryManager;
import util.CloseUtils;
import util.CollectionUtils;
import util.Logger;
import util.PopWinReporter;
import util.ReportDbUtils;
import util.SpUtils;
import util.Task;

/**
 * 上报执行器
 */

public class ReportExecutor {
    private static final String TAG = "ReportExecutor";

    /**
     * Per-action aggregation state, keyed by action id; an entry lives while an action has a
     * pending or scheduled report and is removed when a delayed check finds no new events.
     */
    public ConcurrentHashMap<String, ActionRecord> caches;
    /**
     * History of reported beans keyed by action id, then event id, then timestamp; response
     * handlers remove single entries after failures and drop a whole action when uploads are
     * disabled.
     */
    public ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>>> records;
    /**
     * Used both for the delayed aggregation re-check and for posting the persistence and
     * disable-state tasks.
     */
    public Handler handler;

    /**
     * Stores whatever the ReportManager returns; no maps or handler are created here.
     */
    public ReportExecutor(ReportManager reportManager) {
        caches = reportManager.getActionRecords();
        records = reportManager.getHistoryActions();
        handler = reportManager.getScheduleHandler();
    }

    /**
     * Sends the record's accumulated beans and count, resets the record, then checks again after
     * getAggRequestDelayMs2. If events arrived in the meantime (count above zero after the reset),
     * it reports again and reschedules; otherwise it removes the cache entry, so the loop ends
     * after one quiet window.
     */
    public final void reportAndSchedule(final String actionId, final ReportTask task) {
        ActionBean actionBean = task.getMatchedBeans().get(actionId);
        Pair<String, Long> evictedAction = task.getEvictedBeans().get(actionId);
        // A new record is seeded with the current bean and evicted timestamp; an existing record
        // already received them in reportCached, which keeps the bean from being added twice.
        if (!caches.containsKey(actionId)) {
            ActionRecord record = new ActionRecord();
            record.addBean(actionBean);
            record.updateTimestamp(evictedAction);
            caches.put(actionId, record);
        }
        final ActionRecord current = caches.get(actionId);
        // Guards against the entry having been removed concurrently, for example by the delayed
        // task's remove, between the put and this get.
        if (current == null) {
            return;
        }
        int count = current.getCount();
        // For immediate reports, the task's own count replaces the aggregated count.
        if (task.isReportImmediately()) {
            count = task.getCount();
        }
        // Copies of the bean list and timestamp map are taken before reset, so the request and its
        // response handler keep the sent snapshot while the record is cleared and refilled. No
        // transmission parameter is sent on this aggregated path.
        sendReport(actionId, count, records,
            current.getBeans() == null ? null : new ArrayList<>(current.getBeans()),
            current.getLastTimestamps() == null ? null : new HashMap<>(current.getLastTimestamps()),
            task.getOpenId(), task.getToken(), null, task.isReportImmediately());
        current.reset();
        handler.postDelayed(new Task() {
            @Override
            public void execute() {
                if (current.getCount() > 0) {
                    reportAndSchedule(actionId, task);
                } else {
                    caches.remove(actionId);
                }
            }
        }, PointManager.getInstance().getAggRequestDelayMs2());
    }

    /**
     * With an existing record, the event is added to it and the method returns while the window is
     * still open. Example: delay 3000 ms, start time 10000, now 11500 gives 1500 < 3000, so the
     * event is only cached. Once the window has passed, or when no record exists yet, control
     * falls through to reportAndSchedule.
     */
    public final void reportCached(final String actionId, final ReportTask task) {
        ActionBean actionBean = task.getMatchedBeans().get(actionId);
        Pair<String, Long> evictedAction = task.getEvictedBeans().get(actionId);
        ActionRecord record = caches.get(actionId);
        if (record != null) {
            long startTime = record.getStartTime();
            long current = System.currentTimeMillis();
            // 添加当前事件到缓存
            record.increaseCount();
            record.addBean(actionBean);
            record.updateTimestamp(evictedAction);
            if (current - startTime < PointManager.getInstance().getAggRequestDelayMs2()) {
                return;
            }
        }
        // 其他情况上报并延时调度
        reportAndSchedule(actionId, task);
    }

    /**
     * Sends one event with a count of 1, bypassing the aggregation cache, and forwards the
     * action's transmission parameter. The bean list is empty when no bean matched, and the
     * timestamp map is empty when nothing was evicted.
     */
    public final void reportSingle(String actionId, ReportTask task) {
        ActionBean actionBean = task.getMatchedBeans().get(actionId);
        Pair<String, Long> evictedBean = task.getEvictedBeans().get(actionId);
        HashMap<String, Long> lastTimestamps = new HashMap<String, Long>();
        if (evictedBean != null) {
            lastTimestamps.put(evictedBean.first, evictedBean.second);
        }
        List<ActionBean> beans = actionBean != null ? Collections.singletonList(actionBean) : Collections.<ActionBean>emptyList();
        sendReport(actionId, 1, records, beans, lastTimestamps, task.getOpenId(), task.getToken(), task.getTransmissionParams().get(actionId), task.isReportImmediately());
    }

    /**
     * Empty action ids are ignored. Actions that have a transmission-parameter entry, even one
     * with a null value, go through the unaggregated path.
     */
    public void report(String actionId, ReportTask task) {
        if (TextUtils.isEmpty(actionId)) {
            return;
        }
        if (task.getTransmissionParams().containsKey(actionId)) {
            reportSingle(actionId, task);
        } else {
            reportCached(actionId, task);
        }
    }

    /**
     * 上报数据
     * @param actionId 当前上报的actionId
     * @param count 当前事件聚合数量
     * @param records 上次上报记录
     * @param beans 待上报数据
     * @param openId 用户id
     * @param token 用户token
     */
    public final void sendReport(final String actionId, final int count, final ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>>> records, final List<ActionBean> beans, final Map<String, Long> lastTimestamps, final String openId, final String token, String transmissionParam, final boolean reportImmediately) {
        Logger.debug(TAG, "send report request.");
        BaseRequestExecutor executor = new NetDataLoader<>(PointManager.getInstance().getAppContext());
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("openid", openId);
        // The token parameter is the current session id, not the token argument; the argument is
        // kept by the response handler for the later session comparison.
        params.put("token", PointManager.getInstance().getConfigStore().getSessionId());
        params.put("pkgName", PointManager.getInstance().getAppContext().getPackageName());
        params.put("actionId", actionId);
        params.put("count", String.valueOf(count));
        params.put("notifyPattern", CloseUtils.getNotifyPattern());
        // Tells the server whether this request is an immediate report; the same flag decides
        // later whether a retry record is removed.
        params.put("retryFlag", reportImmediately ? "true" : "false");
        // transmissionValue is added only when non-empty, so aggregated reports never carry it.
        if (!TextUtils.isEmpty(transmissionParam)) {
            params.put("transmissionValue", transmissionParam);
        }
        ResponseParser<UploadResultBean> parser = new ResponseParser<UploadResultBean>() {
            @Override
            public UploadResultBean parseJson(JSONObject response) {
                long start = SystemClock.elapsedRealtime();
                UploadResultBean bean = new Gson().fromJson(response.toString(), UploadResultBean.class);
                Logger.debug(TAG, "parse upload result bean done. cost: " + CloseUtils.elapsedSince(start));
                return bean;
            }
        };
        // The handler captures the snapshot of beans, timestamps, count and token so the response
        // can be matched to exactly what was sent.
        BaseRequestExecutor.RequestListener<UploadResultBean> listener = new ReportResponseHandler(this, reportImmediately, actionId, beans, openId, lastTimestamps, token, count, records);
        executor.request("https://api.example/sdk/action/upload", params, parser, listener, 5);
    }

    /**
     * Code 1039 turns the retry setting on and starts the resend loop, but only the first time it
     * is off; the failed request is saved for retry on every 1039. Code 1040 stops the loop, and
     * any other code does nothing.
     */
    public final void dispatchCommand(int code, String actionId, int count, boolean forceReport) {
        switch (code) {
            case 1039:
                if (!SpUtils.isRetryEnabled(PointManager.getInstance().getAppContext())) {
                    SpUtils.setRetryEnabled(PointManager.getInstance().getAppContext(), true);
                    // start resend req loop
                    RetryManager.getInstance().start();
                }
                // cache current resend req
                RetryManager.getInstance().saveRecord(actionId, count, forceReport);
                break;
            case 1040:
                RetryManager.getInstance().stop();
                break;
            default:
                break;
        }
    }

    /**
     * 处理批量上报结果
     */
    public class ReportResponseHandler implements BaseRequestExecutor.RequestListener<UploadResultBean> {
        /**
         * The fields mirror the sendReport arguments; beans and lastTimestamps are raw types, and
         * beans is cast element by element to ActionBean in removeCachedBeans.
         */
        public final ReportExecutor executor;
        public final boolean retryFlag;
        public final String actionId;
        public final List beans;
        public final String openId;
        public final Map lastTimestamps;
        public final String token;
        public final int count;
        public final ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>>> records;

        public ReportResponseHandler(ReportExecutor executor, boolean retryFlag, String actionId, List beans, String openId, Map lastTimestamps, String token, int count, ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>>> records) {
            this.executor = executor;
            this.retryFlag = retryFlag;
            this.actionId = actionId;
            this.beans = beans;
            this.openId = openId;
            this.lastTimestamps = lastTimestamps;
            this.token = token;
            this.count = count;
            this.records = records;
        }

        /**
         * On success, any retry record for the action is cleared first. The notification delay
         * defaults to 0 when the response has no task-notify data. Beans are persisted whenever
         * the list is non-empty. The disable state is recorded only if the session id still equals
         * the token captured when the request was sent.
         */
        @Override
        public void onSuccess(LoadResult<UploadResultBean> result) {
            final long start = SystemClock.elapsedRealtime();
            Logger.debug(TAG, "action response start");
            if (retryFlag) {
                // remove record if the retry request success
                RetryManager.getInstance().removeRecord(actionId);
            }
            UploadResultBean responseBody = result.getData();
            long delay = 0;
            if (responseBody != null) {
                if (responseBody.getData() != null && responseBody.getData().getSdkTaskNotifyVo() != null) {
                    delay = responseBody.getData().getSdkTaskNotifyVo().getDelay();
                }
                notifyTaskResult(responseBody, delay);
                // 有待上报事件时写入数据库
                if (CollectionUtils.isNotEmpty(beans)) {
                    executor.handler.post(new PersistActionTask(this, responseBody));
                }
                // 上报开关未打开时，记录该action的禁用状态
                if (responseBody.getData() != null && responseBody.getData().isDisableUpload()) {
                    // 判断当前token与请求token是否一致，不一致则丢弃该消息
                    if (TextUtils.equals(token, PointManager.getInstance().getConfigStore().getSessionId())) {
                        // Runs after the persistence task posted above; that task has already seen
                        // the same disable flag and clears the action's history.
                        executor.handler.post(new DisabledActionTask(this, responseBody));
                    } else {
                        Logger.debug(TAG, "action response done. cost: " + CloseUtils.elapsedSince(start));
                        return;
                    }
                }
                Logger.debug(TAG, "action response done. cost: " + CloseUtils.elapsedSince(start));
                return;
            }
            // response body was null, it might something wrong with the server, we count it as a failure.
            PopWinReporter.reportStatus(count, 209, 3, actionId, null);
            // 当服务器异常时，将beans中的事件从缓存中删除。
            removeCachedBeans();
            Logger.debug(TAG, "action response done. cost: " + CloseUtils.elapsedSince(start));
        }

        /**
         * Reports the failure code, drops the sent beans from history, then lets dispatchCommand
         * decide on retry; retryFlag is passed as forceReport.
         */
        @Override
        public void onFailure(LoadResult<UploadResultBean> result) {
            // 请求失败时，清除缓存数据
            PopWinReporter.reportStatus(count, result.getCode(), 3, actionId, null);
            Logger.warn(TAG, "upload action error, code: " + result.getCode());
            removeCachedBeans();
            dispatchCommand(result.getCode(), actionId, count, retryFlag);
        }

        /**
         * Drops the whole action from the in-memory history, then deletes its stored rows for the
         * given action and openId.
         */
        public final void clearActionRecords(SQLiteDatabase sqLiteDatabase, ReportDbUtils dbUtils, String actionId, String openId) {
            Logger.debug(TAG, "receive stop upload requirement. clear history action records. actionId: " + actionId);
            if (records != null) {
                // 收到停止上报指令，从内存中清空
                records.remove(actionId);
            }
            // 收到停止上报pattern, 清空数据库中该actionId的数据
            dbUtils.deleteActions(sqLiteDatabase, actionId, openId);
        }

        /**
         * Runs on the handler. When uploads stay enabled, it inserts the sent beans, runs cleanUp,
         * then writes the decision timestamps; when disabled, it clears the action instead.
         */
        public class PersistActionTask extends Task {
            public final ReportResponseHandler responseHandler;
            public final UploadResultBean result;

            public PersistActionTask(ReportResponseHandler responseHandler, UploadResultBean result) {
                this.responseHandler = responseHandler;
                this.result = result;
            }

            @Override
            public void execute() {
                // Errors from any step are logged and swallowed, so a failed insert leaves the
                // later steps skipped without affecting the response.
                ReportDbUtils dbUtils = ReportDbUtils.getInstance(PointSdk.getInstance().getContext());
                SQLiteDatabase sqLiteDatabase = null;
                try {
                    sqLiteDatabase = dbUtils.getWritableDatabase();
                    if (result.getData() == null || !result.getData().isDisableUpload()) {
                        // 批量插入数据库
                        dbUtils.insertActions(sqLiteDatabase, responseHandler.beans);
                        dbUtils.cleanUp(sqLiteDatabase);
                        // 批量更新数据库决策记录
                        dbUtils.updateLastTimestamps(sqLiteDatabase, responseHandler.actionId, responseHandler.openId, lastTimestamps);
                    } else {
                        // 收到停止上报pattern, 清空数据库中该actionId的数据
                        responseHandler.clearActionRecords(sqLiteDatabase, dbUtils, responseHandler.actionId, responseHandler.openId);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "db operation failed while persist action & doing clean up.", e);
                } finally {
                    // Reached even if getWritableDatabase threw, in which case the value passed is
                    // still null.
                    CloseUtils.closeQuietly(sqLiteDatabase);
                }
            }
        }

        /**
         * Walks action, then event, then timestamp, and removes only the exact timestamp entry of
         * each sent bean. Null beans and missing levels are skipped, and emptied inner maps are
         * left in place.
         */
        public final void removeCachedBeans() {
            if (CollectionUtils.isNotEmpty(beans) && records != null) {
                for (Object obj : beans) {
                    ActionBean bean = (ActionBean) obj;
                    if (bean != null) {
                        ConcurrentHashMap<String, ConcurrentHashMap<Long, ActionBean>> map = records.get(bean.getActionId());
                        if (map != null) {
                            ConcurrentHashMap<Long, ActionBean> subMap = map.get(bean.getEventId());
                            if (subMap != null) {
                                subMap.remove(bean.getTimestamp());
                            }
                        }
                    }
                }
            }
        }

        /**
         * Does nothing unless the response carries task-notify data. A missing actionId in that
         * data is filled with this request's action before it is handed on with the delay.
         */
        public final void notifyTaskResult(UploadResultBean result, long delay) {
            if (result == null || result.getData() == null || result.getData().getSdkTaskNotifyVo() == null) {
                Logger.debug(TAG, "skip notify, response does not require notification.");
                return;
            }
            // 如果没有actionId则默认使用本次actionId
            SdkTaskNotify notify = result.getData().getSdkTaskNotifyVo();
            if (TextUtils.isEmpty(notify.getActionId())) {
                notify.setActionId(actionId);
            }
            NotifyManager.getInstance().prepareNotifyWhenReady(notify, actionId, null, delay);
        }

        /**
         * Records, keyed by action id, the disabled state with the request token and the
         * disable-until value, then persists the map.
         */
        public class DisabledActionTask implements Runnable {
            public final ReportResponseHandler responseHandler;
            public final UploadResultBean result;

            public DisabledActionTask(ReportResponseHandler responseHandler, UploadResultBean result) {
                this.responseHandler = responseHandler;
                this.result = result;
            }

            @Override
            public void run() {
                Map<String, DisabledAction> disabledActions = PointManager.getInstance().getEventReporter().getDisabledActions();
                if (disabledActions != null) {
                    disabledActions.put(actionId, new DisabledAction(actionId, token, result.getData().isDisableUpload(), result.getData().getDisableUntil()));
                }
                // Saving happens even when no map was available to update.
                PointManager.getInstance().getEventReporter().saveDisabledActions();
            }
        }
    }

}
