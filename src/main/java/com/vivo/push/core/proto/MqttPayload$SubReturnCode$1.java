/*
 * Converts an int into a MqttPayload.SubReturnCode, and the whole result comes from
 * SubReturnCode.valueOf(number).
 */
package com.vivo.push.core.proto;

import d.h.c.V;

public final class MqttPayload$SubReturnCode$1 implements V.b_2<MqttPayload.SubReturnCode> {
    @Override
    public final MqttPayload.SubReturnCode findValueByNumber(int number) {
        return MqttPayload.SubReturnCode.valueOf(number);
    }
}
