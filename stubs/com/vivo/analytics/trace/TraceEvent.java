/* Stand-in for the vendor analytics SDK (not served by any registry): an event of a trace flow. */
package com.vivo.analytics.trace;

import java.util.Map;

public class TraceEvent {
    private final String eventId;
    private final int traceType;
    private final Map<String, String> params;
    private Map<String, String> pierceParams;
    private boolean interceptPierce;

    public TraceEvent(String eventId, int traceType, Map<String, String> params) {
        this.eventId = eventId;
        this.traceType = traceType;
        this.params = params;
    }

    public void setPierceParams(Map<String, String> pierceParams) {
        this.pierceParams = pierceParams;
    }

    public boolean isInterceptPierce() {
        return interceptPierce;
    }

    public void setInterceptPierce(boolean interceptPierce) {
        this.interceptPierce = interceptPierce;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
