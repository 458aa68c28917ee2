/*
 * Turns an int into a MqttPayload.PubAckType, delegating the lookup entirely to
 * PubAckType.valueOf.
 */
package com.vivo.push.core.proto;

import d.h.c.V;

public final class MqttPayload$PubAckType$1 implements V.b_2<MqttPayload.PubAckType> {
    @Override
    public final MqttPayload.PubAckType findValueByNumber(int number) {
        return MqttPayload.PubAckType.valueOf(number);
    }
}
