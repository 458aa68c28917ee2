/*
 * Keeps a persisted list of failed action reports and resends them periodically on its own
 * background thread. saveRecord picks the retry strategy for an action, creates or updates its
 * record, stamps the next attempt time and writes it to the retry database, while removeRecord
 * deletes one record. start posts the repeating retryTask, which re-reads the database, drops
 * stale, exhausted or other-session records and passes due ones to PointManager.recordEventCount.
 * Work posted to the handler runs one task at a time on that thread, and a disabled retry switch
 * both blocks start and makes the running task clear the table and stop rescheduling.
 */
package app.retry;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.pointsdk.bean.ActionConfigBean;
import com.vivo.pointsdk.core.retry.room.RetryDatabase;

import java.util.List;

import app.pointmanager.PointManager;
import retry.RetryRecord;
import app.retry2.RetryPolicy;
import util.CloseUtils;
import util.CollectionUtils;
import util.Logger;
import util.SpUtils;
import util.Task;
import util.TimeWindowUtils;

public class RetryManager {
    /**
     * Holds the single instance; the JVM initialises this nested class, and so builds the manager
     * and its thread, only on first access, and does so once even under concurrent calls.
     */
    public static class SingletonHolder {
        public static final RetryManager instance = new RetryManager();

        public static RetryManager getInstance() {
            return instance;
        }
    }

    /**
     * Bound to the looper of the thread started in the constructor, so every task posted here runs
     * serially on that thread in posting order.
     */
    public final Handler handler;

    /**
     * Polling loop: each run either reposts itself or, when the switch is off, ends the loop. The
     * repost delay is 300000 ms (5 min) for background or oversized lists and 60000 ms otherwise.
     */
    public final Task retryTask = new Task() {
        @Override
        public void safeRun() {
            Logger.i("RetryManager", "run retry schedule task");
            // Switch off: the table is emptied and nothing is reposted, so the loop stays stopped
            // until start is called again.
            if (!SpUtils.isRetryEnabled(PointManager.getInstance().getAppContext())) {
                //1.上传任务检测到开关关闭
                RetryDatabase.getInstance().getRetryDao().deleteAll();
                return;
            }
            // Records are left untouched while the app is in the background; the next check comes
            // after five minutes instead of one.
            boolean appInForeground = CloseUtils.isAppForeground();
            if (!appInForeground) {
                Logger.i("RetryManager", "app in background");
                //将重试频率延后5分钟
                RetryManager.this.handler.postDelayed(retryTask, 5 * 60000);
                return;
            }
            List<RetryRecord> dataList = RetryDatabase.getInstance().getRetryDao().getAll();
            if (CollectionUtils.isEmpty(dataList)) {
                Logger.i("RetryManager", "retry list is empty ");
                RetryManager.this.handler.postDelayed(retryTask, 60 * 1000);
                return;
            }
            Logger.i("RetryManager", "retry list size = " + dataList.size());
            // A list above 20 records is discarded rather than resent; for example 21 pending
            // records are all deleted and the next check waits five minutes, while exactly 20 are
            // processed.
            if (dataList.size() > 20) {
                Logger.w("RetryManager", "retry list too large, clean!");
                RetryDatabase.getInstance().getRetryDao().deleteAll();
                RetryManager.this.handler.postDelayed(retryTask, 5 * 60000);
                return;
            }
            for (RetryRecord item : dataList) {
                if (item == null) {
                    continue;
                }
                final long now = System.currentTimeMillis();
                Logger.i("RetryManager", "now time = " + now);
                Logger.i("RetryManager", "retry check  actionId = " + item.getActionId()
                        + ",item.nextTimestamp = " + item.getNextTimestamp() +
                        ",retryType = " + item.getRetryCount() +
                        ",count = " + item.getCount() +
                        ",retryCount = " + item.getRetryCount());
                // Records for which TimeWindowUtils.isSameDay reports that the next attempt time
                // and now differ are deleted before any resend.
                if (!TimeWindowUtils.isSameDay(item.getNextTimestamp(), now)) {
                    Logger.w("RetryManager", "actionId = " + item.getActionId() + ", record is not same day, delete!");
                    RetryDatabase.getInstance().getRetryDao().delete(item);
                    continue;
                }
                // The check is strictly greater, so a record whose retry count equals
                // maxRetryCount is still eligible: with a maximum of 3 it is resent at count 3 and
                // dropped once it reaches 4.
                if (item.getRetryCount() > item.maxRetryCount) {
                    Logger.w("RetryManager", "actionId = " + item.getActionId() + ", max retry count, delete!");
                    RetryDatabase.getInstance().getRetryDao().delete(item);
                    continue;
                }
                // Only records whose stored token equals the current session id survive;
                // TextUtils.equals treats two nulls as equal.
                if (!TextUtils.equals(item.getToken(), PointManager.getInstance().getConfigStore().getSessionId())) {
                    Logger.w("RetryManager", "actionId = " + item.getActionId() + ", token no match, delete!");
                    RetryDatabase.getInstance().getRetryDao().delete(item);
                    continue;
                }
                //到达下次重试时间则重新上报
                if (item.getNextTimestamp() <= now) {
                    Logger.i("RetryManager", "send retry request. actionId = " + item.getActionId()
                            + ",count = " + item.getCount() +
                            ",isRetry = " + item.getRetryType() +
                            ",retryCount = " + item.getRetryCount());
                    // A due record is resent but not deleted by this loop; it stays in the table
                    // and is checked again on the next run unless removed elsewhere or by one of
                    // the rules above. Records not yet due simply wait.
                    PointManager.getInstance().recordEventCount(item.getActionId(), item.getCount());
                }
            }
            //验证下一次上传
            RetryManager.this.handler.postDelayed(retryTask, 60 * 1000);
        }
    };

    public static RetryManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The thread is started before its looper is read, because getLooper only returns a looper for
     * a running thread.
     */
    public RetryManager() {
        HandlerThread handlerThread = new HandlerThread("Retry-Thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Only strategy and record determine the result: a RetryPolicy is built from the strategy and
     * asked for the delay matching this record's state.
     */
    public final long calculateDelay(String actionId, int count, ActionConfigBean.RetryStrategy strategy, RetryRecord record) {
        RetryPolicy policy = RetryPolicy.create(strategy);
        return policy.getDelay(record);
    }

    /**
     * Does a database lookup, so saveRecord calls it on the retry thread. A missing record is
     * created with the given count and the strategy's retry type and maximum; an existing one has
     * its retry count bumped for a retry or its count reset otherwise. Nothing is persisted here.
     */
    public final RetryRecord obtainRecord(String actionId, int count, boolean isRetry, ActionConfigBean.RetryStrategy strategy) {
        RetryRecord record = RetryDatabase.getInstance().getRetryDao().findByActionId(actionId);
        if (record == null) {
            Logger.i("RetryManager", "retry record no exist, actionId is" + actionId);
            record = new RetryRecord(actionId, count, strategy.getRetryType(), strategy.getMaxRetryCount());
        } else {
            Logger.i("RetryManager", "retry record exist, actionId = " + actionId + ", isRetry = " + isRetry);
            if (isRetry) {
                record.incrementRetryCount();
            } else {
                record.resetCount(count);
            }
        }
        return record;
    }

    /**
     * 找到上传的时候实际使用的重试的retryStrategy
     *
     * @param actionId 需要重试的actionid
     * @return retryStrategy
     */
    public final ActionConfigBean.RetryStrategy findRetryStrategy(String actionId) {
        //查询配置中的action列表
        List<ActionConfigBean.ActionItem> actionItems = PointManager.getInstance().getConfigStore().getActionConfig().getData().getActions();
        // No configured actions means no strategy, which makes saveRecord drop the request.
        if (CollectionUtils.isEmpty(actionItems)) {
            return null;
        }
        // The first entry with this actionId and a non-null custom strategy wins; entries with the
        // id but no custom strategy are passed over, and the default strategy is the fallback.
        for (ActionConfigBean.ActionItem item : actionItems) {
            if (item != null && TextUtils.equals(item.getActionId(), actionId)) {
                ActionConfigBean.RetryStrategy oRetryStrategy = item.getCustomizeRetryStrategy();
                if (oRetryStrategy != null) {
                    return oRetryStrategy;
                }
            }
        }
        return PointManager.getInstance().getConfigStore().getActionConfig().getData().getDefaultRetryStrategy();
    }

    /**
     * 移除对应的重试记录
     *
     * @param actionId 需要移除的actionid
     */
    public void removeRecord(final String actionId) {
        if (handler == null) {
            return;
        }
        handler.post(new Task() {
            @Override
            public void safeRun() {
                RetryRecord item = RetryDatabase.getInstance().getRetryDao().findByActionId(actionId);
                if (item != null) {
                    RetryDatabase.getInstance().getRetryDao().delete(item);
                }
            }
        });
    }

    /**
     * 存储重试记录并安排一次重试
     *
     * @param actionId 需要重试的actionid
     * @param count    需要重试的actionid上报的count
     * @param isRetry  true表示重试型上报任务
     */
    public void saveRecord(final String actionId, final int count, final boolean isRetry) {
        // Empty ids and counts of zero or below are ignored before anything is queued.
        if (TextUtils.isEmpty(actionId) || count <= 0) {
            return;
        }
        if (handler == null) {
            return;
        }
        // Strategy lookup, record update and the write happen in one task on the retry thread, so
        // they never interleave with the polling loop.
        handler.post(new Task() {
            @Override
            public void safeRun() {
                //查找对应的重试策略
                ActionConfigBean.RetryStrategy retryStrategy = findRetryStrategy(actionId);
                if (retryStrategy == null) {
                    Logger.w("RetryManager", "retry strategy is null, actionId is" + actionId);
                    return;
                }
                //查找已有记录，不存在则新建
                RetryRecord item = obtainRecord(actionId, count, isRetry, retryStrategy);
                //计算下一次重试的延迟
                long delay = calculateDelay(actionId, count, retryStrategy, item);
                //设定下一次触发时间并进行时间累加
                item.scheduleNext(delay);
                Logger.i("RetryManager", "save retry record actionId = " + item.getActionId()
                        + ",item.currentTimestamp = " + item.getCurrentTimestamp()
                        + ",item.nextTimestamp = " + item.getNextTimestamp() +
                        ",retryType = " + item.getRetryType() +
                        ",retryCount = " + item.getRetryCount());
                // The DAO call follows only the isRetry flag: a retry updates the row, a first
                // report inserts one, regardless of whether obtainRecord found an existing record.
                if (isRetry) {
                    RetryDatabase.getInstance().getRetryDao().update(item);
                } else {
                    RetryDatabase.getInstance().getRetryDao().insert(item);
                }
            }
        });
    }

    /**
     * Does nothing when the switch is off; otherwise the first check runs after 60 seconds.
     */
    public void start() {
        if (handler == null) {
            return;
        }
        //查询开关
        if (!SpUtils.isRetryEnabled(PointManager.getInstance().getAppContext())) {
            Logger.d("RetryManager", "retry upload task no start");
            return;
        }
        Logger.d("RetryManager", "start retry scheduled Task");
        handler.postDelayed(retryTask, 60 * 1000);
    }

    /**
     * Queued on the retry thread, so it runs after tasks already posted; it turns the switch off
     * and clears the table, and the next loop run then sees the switch off and stops rescheduling.
     */
    public void stop() {
        if (handler == null) {
            return;
        }
        handler.post(new Task() {
            @Override
            public void safeRun() {
                SpUtils.setRetryEnabled(PointManager.getInstance().getAppContext(), false);
                RetryDatabase.getInstance().getRetryDao().deleteAll();
            }
        });
    }
}
