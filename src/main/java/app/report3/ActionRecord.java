/*
 * Accumulates state for one pending action report: an occurrence count, the time accumulation
 * started, the beans collected so far and the newest timestamp seen per event id. Callers bump the
 * count, add beans and timestamps, read them back, and call reset to begin a new cycle.
 */
package app.report3;

import android.util.Pair;

import com.vivo.pointsdk.bean.ActionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 累计信息记录
 *
 */
public class ActionRecord {

    /**
     * Starts at 1, so a new record already counts the occurrence that created it; reset sets it to
     * 0 instead.
     */
    private int count = 1;
    private long startTime;
    private List<ActionBean> actionBeans;
    private Map<String, Long> lastTimestamps;

    public ActionRecord() {
        this.startTime = System.currentTimeMillis();
        this.actionBeans = new ArrayList<>();
        this.lastTimestamps = new HashMap<>();
    }

    public void reset() {
        this.count = 0;
        this.startTime = System.currentTimeMillis();
        this.actionBeans.clear();
        this.lastTimestamps.clear();
    }

    public Map<String, Long> getLastTimestamps() {
        return lastTimestamps;
    }

    public int getCount() {
        return count;
    }

    public void increaseCount() {
        this.count++;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Keeps only the newest timestamp per event id. With 500 stored, a pair carrying 400 is
     * ignored and one carrying 600 replaces it; a null pair does nothing.
     */
    public void updateTimestamp(Pair<String, Long> pair) {

        if (pair == null)
            return;

        String eventId = pair.first;
        long timestamp = pair.second;

        Long lts = lastTimestamps.get(eventId);
        if (lts == null || timestamp > lts) {
            lastTimestamps.put(eventId, timestamp);
        }
    }

    public void addBean(ActionBean bean) {
        if (bean != null) {
            actionBeans.add(bean);
        }
    }

    public List<ActionBean> getBeans() {
        return actionBeans;
    }

}
