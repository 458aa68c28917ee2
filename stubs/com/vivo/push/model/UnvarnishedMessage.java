/* Stand-in for the vendor push SDK (not served by any registry): a pass-through message. */
package com.vivo.push.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UnvarnishedMessage {
    private final long msgId;
    private final String message;

    public UnvarnishedMessage(long msgId, String message) {
        this.msgId = msgId;
        this.message = message;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getMessage() {
        return message;
    }

    public String unpackToJson() {
        try {
            return new JSONObject().put("msgId", msgId).put("message", message).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
