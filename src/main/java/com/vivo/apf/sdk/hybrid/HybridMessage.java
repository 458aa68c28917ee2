/*
 * Builds and carries one message exchanged between services, and converts it to and from a JSON
 * string. Builder collects code, data, sourceChannelId, extra and size. build replaces missing
 * strings with empty ones and a missing extra with an empty JSONObject, then the private
 * constructor copies the values. When no size is given, the constructor estimates one from data
 * and extra. fromJsonString goes through the same Builder path, so a parsed message whose size is
 * 0 gets its size recomputed.
 */
package com.vivo.apf.sdk.hybrid;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联壁消息数据格式 服务间使用Json String传输消息时定义
 */
public class HybridMessage {

    /**
     * toJsonString and fromJsonString both use these keys, so a renamed key breaks round trips
     * between the two.
     */
    private static String TAG = "HybridMessage";
    private static String KEY_CODE = "code";
    private static String KEY_DATA = "data";
    private static String KEY_EXTRA = "extra";
    private static String KEY_SOURCE_CHANNEL_ID = "sourceChannelId";
    private static String KEY_SIZE = "size";
    private int code;
    private String data;
    private JSONObject extra;
    /**
     * 消息大小
     */
    private long size = 0L;
    private String sourceChannelId;

    /**
     * 构建触发消息<br/>
     * 例如：
     * <li>Builder builder = new Builder(CODE)</li>
     * <li>builder.data("data")</li>
     * <li>builder.sourceChannelId("sourceChannelId")</li>
     * <li>builder.extra(new JSONObject)</li>
     * <li>builder.build()</li>
     */
    public static class Builder {

        private String data;
        private JSONObject extra;
        private String sourceChannelId;
        private long size;
        private int code;

        public Builder(int code) {
            this.code = code;
        }

        /**
         * These defaults ensure a built message never holds null data, sourceChannelId or extra.
         */
        public HybridMessage build() {
            // 设置默认值
            if (data == null) {
                data = "";
            } else {
                LogUtils.d(TAG, "data is not null");
            }
            if (sourceChannelId == null) {
                sourceChannelId = "";
            } else {
                LogUtils.d(TAG, "sourceChannelId is not null");
            }

            if (extra == null) {
                extra = new JSONObject();
            } else {
                LogUtils.d(TAG, "extra is not null");
            }
            return new HybridMessage(this);
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        /**
         * A null argument is replaced here with an empty JSONObject, so this setter never stores
         * null.
         */
        public Builder extra(JSONObject extra) {
            if (extra == null) {
                extra = new JSONObject();
            }
            this.extra = extra;
            return this;
        }

        public Builder size(long size) {
            this.size = size;
            return this;
        }

        public Builder sourceChannelId(String sourceChannelId) {
            this.sourceChannelId = sourceChannelId;
            return this;
        }

    }

    private HybridMessage(Builder builder) {
        this.code = builder.code;
        this.data = builder.data;
        this.sourceChannelId = builder.sourceChannelId;
        this.extra = builder.extra;
        // A size of 0 counts as not given. It is then estimated as twice the byte length of data
        // plus twice the byte length of extra's JSON text. For data "abc" and an empty extra, this
        // gives 3*2 + 2*2 = 10.
        if (builder.size == 0L) {
            // 如果没有指定size值，则自动计算
            if (!TextUtils.isEmpty(data)) {
                //  getBytes() 默认使用UTF-8编码
                size = data.getBytes().length * 2;
            }

            if (extra != null) {
                //  getBytes() 默认使用UTF-8编码
                size += extra.toString().getBytes().length * 2;
            }
        } else {
            size = builder.size;
        }
    }

    public long getSize() {
        return size;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public String getSourceChannelId() {
        return sourceChannelId;
    }

    public void setSourceChannelId(String sourceChannelId) {
        this.sourceChannelId = sourceChannelId;
    }

    /**
     * Returns null for an empty string and for any parse failure. This includes an extra value
     * that is absent or is not JSON object text, because new JSONObject on such text throws and is
     * caught below.
     */
    public static HybridMessage fromJsonString(String jsonMessage) {
        if (TextUtils.isEmpty(jsonMessage)) {
            LogUtils.d(TAG, "fromJsonString error : json is empty.");
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonMessage);
            // extra is read back as text and parsed again. This matches toJsonString, which stores
            // extra as a nested object whose optString form is its JSON text.
            JSONObject extra = new JSONObject(jsonObject.optString(KEY_EXTRA));
            HybridMessage hybridMessage = new Builder(jsonObject.optInt(KEY_CODE))
                    .data(jsonObject.optString(KEY_DATA))
                    .sourceChannelId(jsonObject.optString(KEY_SOURCE_CHANNEL_ID))
                    .extra(extra)
                    .size(jsonObject.optLong(KEY_SIZE))
                    .build();
            return hybridMessage;
        } catch (Exception e) {
            Log.e(TAG, "Fail from Json to HybridMessage ", e);
        }

        return null;
    }

    /**
     * 返回Json String格式数据
     */
    public String toJsonString() {
        // A JSONException from put is only logged, and the keys added before it are still
        // returned.
        JSONObject jsonMessage = new JSONObject();
        try {
            jsonMessage.put(KEY_CODE, code);
            jsonMessage.put(KEY_DATA, data);
            jsonMessage.put(KEY_SOURCE_CHANNEL_ID, sourceChannelId);
            jsonMessage.put(KEY_EXTRA, extra);
            jsonMessage.put(KEY_SIZE, size);
        } catch (JSONException e) {
            Log.e(TAG, "HybridMessage toJsonString fail ", e);
        }

        return jsonMessage.toString();
    }
}
