/*
 * Stand-in for the vendor push SDK's client (not served by any registry). No push service runs on
 * this machine: push turns on once the privacy statement is agreed, switches are kept in memory,
 * and the recent messages are those that BasePushMessageReceiver was sent and showed, each handed
 * out once.
 */
package com.vivo.push;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.switches.UserSwitchDS;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushManager {
    /** State of turnOnPush when the privacy statement is not agreed. */
    public static final int STATE_PRIVACY_NOT_AGREED = 101;
    private static final PushManager INSTANCE = new PushManager();
    private boolean agreed;
    private final Map<String, UserSwitchDS> switches = new LinkedHashMap<>();
    private final List<UPSNotificationMessage> recent = new ArrayList<>();

    public static PushManager getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize(PushConfig config) {
        agreed = config.agreePrivacyStatement;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(agreed ? 0 : STATE_PRIVACY_NOT_AGREED);
    }

    public synchronized void getSwitchStatus(IPushRequestCallback<List<UserSwitchDS>> callback) {
        callback.onSuccess(new ArrayList<>(switches.values()));
    }

    public synchronized void syncSwitchStatus(List<UserSwitchDS> list, IPushRequestCallback<Integer> callback) {
        for (UserSwitchDS s : list) {
            switches.put(s.getId(), s);
        }
        callback.onSuccess(0);
    }

    /** Each shown message is handed out once. */
    public synchronized void queryRecentMsg(IPushRequestCallback<List<UPSNotificationMessage>> callback) {
        List<UPSNotificationMessage> answer = new ArrayList<>(recent);
        recent.clear();
        callback.onSuccess(answer);
    }

    public synchronized void onNotificationShown(UPSNotificationMessage message) {
        recent.add(message);
    }
}
