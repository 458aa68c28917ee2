/*
 * Fills the static descriptor fields of MqttPublishPayload from the file descriptor given to
 * assignDescriptors. After storing that descriptor, it reads indexes 0 to 2 of
 * MqttPublishPayload.getDescriptor().g() and casts each entry to Descriptors.a_2. It builds a
 * GeneratedMessage.g_2 from each entry plus a fixed name array, then returns null.
 */
package com.vivo.push.core.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

import d.h.c.L;

public final class MqttPublishPayload$1 implements Descriptors.d_2.a_2 {
    @Override
    public final L assignDescriptors(Descriptors.d_2 fileDescriptor) {
        // This must come before the lookups, which go through getDescriptor() instead of the
        // parameter.
        MqttPublishPayload.descriptor = fileDescriptor;
        MqttPublishPayload.internal_static_com_vivo_push_core_proto_MessageInfo_descriptor = (Descriptors.a_2) MqttPublishPayload.getDescriptor().g().get(0);
        // MessageInfo's table lists nine names, MessageType through AppId, and CustomInfo at index
        // 1 takes two.
        MqttPublishPayload.internal_static_com_vivo_push_core_proto_MessageInfo_fieldAccessorTable = new GeneratedMessage.g_2(MqttPublishPayload.internal_static_com_vivo_push_core_proto_MessageInfo_descriptor, new String[]{"MessageType", "PushMessage", "TimeOut", "AppVersion", "SdkVersion", "Signature", "TargetType", "TargetContent", "AppId"});
        MqttPublishPayload.internal_static_com_vivo_push_core_proto_CustomInfo_descriptor = (Descriptors.a_2) MqttPublishPayload.getDescriptor().g().get(1);
        MqttPublishPayload.internal_static_com_vivo_push_core_proto_CustomInfo_fieldAccessorTable = new GeneratedMessage.g_2(MqttPublishPayload.internal_static_com_vivo_push_core_proto_CustomInfo_descriptor, new String[]{"Code", "Content"});
        MqttPublishPayload.internal_static_com_vivo_push_core_proto_NotificationInfo_descriptor = (Descriptors.a_2) MqttPublishPayload.getDescriptor().g().get(2);
        // NotificationInfo at index 2 has the longest array here, with eleven names, Title through
        // PurePicUrl.
        MqttPublishPayload.internal_static_com_vivo_push_core_proto_NotificationInfo_fieldAccessorTable = new GeneratedMessage.g_2(MqttPublishPayload.internal_static_com_vivo_push_core_proto_NotificationInfo_descriptor, new String[]{"Title", "Content", "IconUrl", "CoverUrl", "NotifyType", "SkipType", "SkipContent", "ShowTime", "DelayTime", "NetworkShow", "PurePicUrl"});
        return null;
    }
}
