/*
 * Stand-in for the vendor analytics SDK (not served by any registry). There is no report server:
 * events are queued per app id, immediate ones are sent at once and delayed ones on
 * manualReportBySDK, and "sent" events are kept in getSentEvents() (SingleEvent or TraceEvent).
 */
package com.vivo.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VivoDataReport {
    private static final VivoDataReport INSTANCE = new VivoDataReport();
    private static final String DEFAULT_APP_ID = "";
    private final List<Object[]> delayed = new ArrayList<>();
    private final List<Object> sent = new ArrayList<>();

    public static VivoDataReport getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void initBySDK(Context context, String appId, String version) {
    }

    public synchronized List<Object> getSentEvents() {
        return new ArrayList<>(sent);
    }

    private synchronized void delay(String appId, Object event) {
        delayed.add(new Object[] {appId, event});
    }

    private synchronized void send(Object event) {
        sent.add(event);
    }

    public synchronized void manualReportBySDK(String appId) {
        for (java.util.Iterator<Object[]> it = delayed.iterator(); it.hasNext(); ) {
            Object[] e = it.next();
            if (e[0].equals(appId)) {
                sent.add(e[1]);
                it.remove();
            }
        }
    }

    public void onSingleDelayEvent(Object event) {
        delay(DEFAULT_APP_ID, event);
    }

    public void onTraceDelayEvent(Object event) {
        delay(DEFAULT_APP_ID, event);
    }

    public void onSingleImmediateEvent(Object event) {
        send(event);
    }

    public void onTraceImediateEvent(Object event) {
        send(event);
    }

    public void onMonitorImmediateEvent(Object event) {
        send(event);
    }

    public void onSingleDelayEventBySDK(String appId, Object event) {
        delay(appId, event);
    }

    public void onTraceDelayEventBySDK(String appId, Object event) {
        delay(appId, event);
    }

    public void onSingleImemediateEventBySDK(String appId, Object event) {
        send(event);
    }

    public void onTraceImediateEventBySDK(String appId, Object event) {
        send(event);
    }
}
