/*
 * Looks up a MqttPublishPayload.MessageInfo.MessageType for an int, and the enum's valueOf(number)
 * supplies the result unchanged.
 */
package com.vivo.push.core.proto;

import d.h.c.V;

public final class MqttPublishPayload$MessageInfo$MessageType$1 implements V.b_2<MqttPublishPayload.MessageInfo.MessageType> {
    @Override
    public final MqttPublishPayload.MessageInfo.MessageType findValueByNumber(int number) {
        return MqttPublishPayload.MessageInfo.MessageType.valueOf(number);
    }
}
