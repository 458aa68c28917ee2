/*
 * Defines four channel types, each tagged with integer codes one through four.
 */
package com.vivo.apf.sdk.pm.channel;

public enum ChannelType {

    TYPE_CPD(1),
    TYPE_OUT(2),
    TYPE_TOP_SCENE(3),
    TYPE_STREAM_INFO(4);

    int mType;

    ChannelType(int type) {
        mType = type;
    }

}
