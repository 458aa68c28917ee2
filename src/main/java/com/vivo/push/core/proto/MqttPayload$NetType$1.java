/*
 * Resolves an int to a MqttPayload.NetType by passing it to NetType.valueOf.
 */
package com.vivo.push.core.proto;

import d.h.c.V;

public final class MqttPayload$NetType$1 implements V.b_2<MqttPayload.NetType> {
    @Override
    public final MqttPayload.NetType findValueByNumber(int number) {
        return MqttPayload.NetType.valueOf(number);
    }
}
