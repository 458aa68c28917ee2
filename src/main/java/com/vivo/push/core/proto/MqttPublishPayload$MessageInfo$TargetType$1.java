/*
 * Maps an int to a MqttPublishPayload.MessageInfo.TargetType, and the enum's valueOf(number)
 * supplies the result unchanged.
 */
package com.vivo.push.core.proto;

import d.h.c.V;

public final class MqttPublishPayload$MessageInfo$TargetType$1 implements V.b_2<MqttPublishPayload.MessageInfo.TargetType> {
    @Override
    public final MqttPublishPayload.MessageInfo.TargetType findValueByNumber(int number) {
        return MqttPublishPayload.MessageInfo.TargetType.valueOf(number);
    }
}
