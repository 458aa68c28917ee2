/*
 * Turns a raw server response string into a typed result. parseData reads the top-level code and
 * accepts only 0, records the paging flags from the nested data object, then passes the whole JSON
 * object to the subclass's parse. The paging fields are instance state: getCurrentPage and
 * hasNextPage return whatever the most recent parseData call stored. DataLoader calls setContext
 * before a load starts.
 */
package com.vivo.hybrid.game.runtime.realname.data;

import android.content.Context;

import com.vivo.hybrid.common.loader.ServerException;

import lib.platform.runtime.base.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道SDK数据解析器基类，传入UnionSdkNetLoader进行服务端数据处理
 *
 */

public abstract class UnionDataParser<T> extends ResponseParser<T> {

    public static final int CODE_SUCCESS = 2000;

    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";
    public static final String KEY_HAS_NEXT = "hasNext";
    public static final String KEY_CURRENT_PAGE = "currentPage";
    public static final String KEY_VALUE = "value";

    /**
     * These keep their previous values when a response has no data object, because only that
     * branch overwrites them.
     */
    public boolean mHasNextPage = false;
    public int mCurrentPage = 0;

    public Context mContext;

    @Override
    public abstract T parse(JSONObject jsonObject) throws JSONException;

    @Override
    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public boolean hasNextPage() {
        return mHasNextPage;
    }

    @Override
    public T parseData(String data) throws ServerException, JSONException {
        T result = null;
        JSONObject jsonData = new JSONObject(data);
        // A response with no code key keeps -1, so it fails the check below.
        int code = -1;
        if (jsonData.has(KEY_CODE)) {
            code = jsonData.getInt(KEY_CODE);
        }
        if (code != 0) {
            throw new ServerException("result is false, code = " + code);
        }
        // getJSONObject throws JSONException if data exists but is not an object, for example a
        // JSON array.
        if (jsonData.has(KEY_DATA)) {
            JSONObject jsonObj = jsonData.getJSONObject(KEY_DATA);
            mHasNextPage = jsonObj.optBoolean(KEY_HAS_NEXT, false);
            mCurrentPage = jsonObj.optInt(KEY_CURRENT_PAGE, 0);
        }
        // The subclass gets the whole response object, not just the data object.
        result = parse(jsonData);
        return result;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }
}
