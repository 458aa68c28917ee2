/*
 * Maps an int to a MqttPublishPayload.NotificationInfo.NotifyType, returning whatever the enum's
 * valueOf(number) gives back.
 */
package com.vivo.push.core.proto;

import d.h.c.V;

public final class MqttPublishPayload$NotificationInfo$NotifyType$1 implements V.b_2<MqttPublishPayload.NotificationInfo.NotifyType> {
    @Override
    public final MqttPublishPayload.NotificationInfo.NotifyType findValueByNumber(int number) {
        return MqttPublishPayload.NotificationInfo.NotifyType.valueOf(number);
    }
}
