/*
 * Fills the static descriptor fields of MqttPayload once a file descriptor is handed to
 * assignDescriptors. The method stores that descriptor. It then walks indexes 0 through 8 of the
 * list from MqttPayload.getDescriptor().g(), casting each entry to Descriptors.a_2 and pairing it
 * with a fixed array of field names in a GeneratedMessage.g_2. Each message gets two statics, a
 * descriptor and a field accessor table, written in index order.
 */
package com.vivo.push.core.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

import d.h.c.L;

public final class MqttPayload$1 implements Descriptors.d_2.a_2 {
    @Override
    public final L assignDescriptors(Descriptors.d_2 fileDescriptor) {
        // Stored first because every lookup below reads through MqttPayload.getDescriptor() rather
        // than the fileDescriptor parameter.
        MqttPayload.descriptor = fileDescriptor;
        // Index 0 is ConnectPayload, and its table on the next line takes five names, ClientId
        // through SdkVersion.
        MqttPayload.internal_static_com_vivo_push_core_proto_ConnectPayload_descriptor = (Descriptors.a_2) MqttPayload.getDescriptor().g().get(0);
        MqttPayload.internal_static_com_vivo_push_core_proto_ConnectPayload_fieldAccessorTable = new GeneratedMessage.g_2(MqttPayload.internal_static_com_vivo_push_core_proto_ConnectPayload_descriptor, new String[]{"ClientId", "UserName", "Password", "NetType", "SdkVersion"});
        // The index climbs by one per message, so ConnAckPayload is entry 1 and gets two names.
        MqttPayload.internal_static_com_vivo_push_core_proto_ConnAckPayload_descriptor = (Descriptors.a_2) MqttPayload.getDescriptor().g().get(1);
        MqttPayload.internal_static_com_vivo_push_core_proto_ConnAckPayload_fieldAccessorTable = new GeneratedMessage.g_2(MqttPayload.internal_static_com_vivo_push_core_proto_ConnAckPayload_descriptor, new String[]{"KeepAliveTime", "Signature"});
        MqttPayload.internal_static_com_vivo_push_core_proto_SubscribePayload_descriptor = (Descriptors.a_2) MqttPayload.getDescriptor().g().get(2);
        MqttPayload.internal_static_com_vivo_push_core_proto_SubscribePayload_fieldAccessorTable = new GeneratedMessage.g_2(MqttPayload.internal_static_com_vivo_push_core_proto_SubscribePayload_descriptor, new String[]{"Topics"});
        // SubscribeTopic repeats the SdkVersion name used by ConnectPayload. Each array is built
        // fresh, so a repeated name is bound only to the descriptor it is paired with.
        MqttPayload.internal_static_com_vivo_push_core_proto_SubscribeTopic_descriptor = (Descriptors.a_2) MqttPayload.getDescriptor().g().get(3);
        MqttPayload.internal_static_com_vivo_push_core_proto_SubscribeTopic_fieldAccessorTable = new GeneratedMessage.g_2(MqttPayload.internal_static_com_vivo_push_core_proto_SubscribeTopic_descriptor, new String[]{"TopicName", "AppKey", "AppVersion", "SdkVersion", "AppPkgname"});
        MqttPayload.internal_static_com_vivo_push_core_proto_SubAckPayload_descriptor = (Descriptors.a_2) MqttPayload.getDescriptor().g().get(4);
        // SubAckPayload and UnSubAckPayload each carry a single ReturnCode name.
        MqttPayload.internal_static_com_vivo_push_core_proto_SubAckPayload_fieldAccessorTable = new GeneratedMessage.g_2(MqttPayload.internal_static_com_vivo_push_core_proto_SubAckPayload_descriptor, new String[]{"ReturnCode"});
        MqttPayload.internal_static_com_vivo_push_core_proto_UnSubscribePayload_descriptor = (Descriptors.a_2) MqttPayload.getDescriptor().g().get(5);
        MqttPayload.internal_static_com_vivo_push_core_proto_UnSubscribePayload_fieldAccessorTable = new GeneratedMessage.g_2(MqttPayload.internal_static_com_vivo_push_core_proto_UnSubscribePayload_descriptor, new String[]{"Topics"});
        MqttPayload.internal_static_com_vivo_push_core_proto_UnSubscribeTopic_descriptor = (Descriptors.a_2) MqttPayload.getDescriptor().g().get(6);
        MqttPayload.internal_static_com_vivo_push_core_proto_UnSubscribeTopic_fieldAccessorTable = new GeneratedMessage.g_2(MqttPayload.internal_static_com_vivo_push_core_proto_UnSubscribeTopic_descriptor, new String[]{"TopicName", "AppKey"});
        MqttPayload.internal_static_com_vivo_push_core_proto_UnSubAckPayload_descriptor = (Descriptors.a_2) MqttPayload.getDescriptor().g().get(7);
        MqttPayload.internal_static_com_vivo_push_core_proto_UnSubAckPayload_fieldAccessorTable = new GeneratedMessage.g_2(MqttPayload.internal_static_com_vivo_push_core_proto_UnSubAckPayload_descriptor, new String[]{"ReturnCode"});
        // Index 8 is the last entry read here.
        MqttPayload.internal_static_com_vivo_push_core_proto_PubAckPayload_descriptor = (Descriptors.a_2) MqttPayload.getDescriptor().g().get(8);
        MqttPayload.internal_static_com_vivo_push_core_proto_PubAckPayload_fieldAccessorTable = new GeneratedMessage.g_2(MqttPayload.internal_static_com_vivo_push_core_proto_PubAckPayload_descriptor, new String[]{"AckType"});
        // Returns null, so no L value comes out of the assignment.
        return null;
    }
}
