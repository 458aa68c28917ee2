/*
 * Mutable retry state for one action: the constructor stamps the current session id as token and
 * starts retryCount at 1, scheduleNext sets the next due time, and resetCount starts a new cycle.
 */
package retry;

import app.pointmanager.PointManager;

public class RetryRecord {

    /**
     * 0 until stored and reloaded; the insert statement turns 0 into NULL so the database assigns
     * the key.
     */
    public int id;
    public String actionId;
    public int count;
    public int retryCount;
    public long currentTimestamp;
    public long nextTimestamp;
    public int retryType;
    public String token;
    public int maxRetryCount;

    public RetryRecord(String actionId, int count, int retryType, int maxRetryCount) {
        this.actionId = actionId;
        this.token = PointManager.getInstance().getConfigStore().getSessionId();
        this.count = count;
        // 重试次数从1开始计数
        this.retryCount = 1;
        this.retryType = retryType;
        this.maxRetryCount = maxRetryCount;
    }

    /**
     * Due time is now plus interval: called at 10000 ms with an interval of 5000 it gives
     * nextTimestamp 15000.
     */
    public void scheduleNext(long interval) {
        currentTimestamp = System.currentTimeMillis();
        nextTimestamp = currentTimestamp + interval;
    }

    public String getActionId() {
        return actionId;
    }

    public int getCount() {
        return count;
    }

    public long getCurrentTimestamp() {
        return currentTimestamp;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getNextTimestamp() {
        return nextTimestamp;
    }

    public int getRetryType() {
        return retryType;
    }

    public String getToken() {
        return token;
    }

    public void incrementRetryCount() {
        this.retryCount++;
    }

    /**
     * currentTimestamp is kept; only count, retryCount and nextTimestamp change.
     */
    public void resetCount(int count) {
        this.count = count;
        this.retryCount = 1;
        this.nextTimestamp = 0;
    }
}
