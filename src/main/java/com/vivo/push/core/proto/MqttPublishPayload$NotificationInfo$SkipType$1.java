/*
 * Maps an int to a MqttPublishPayload.NotificationInfo.SkipType, returning whatever the enum's
 * valueOf(number) gives back.
 */
package com.vivo.push.core.proto;

import d.h.c.V;

public final class MqttPublishPayload$NotificationInfo$SkipType$1 implements V.b_2<MqttPublishPayload.NotificationInfo.SkipType> {
    @Override
    public final MqttPublishPayload.NotificationInfo.SkipType findValueByNumber(int number) {
        return MqttPublishPayload.NotificationInfo.SkipType.valueOf(number);
    }
}
