/*
 * Holds one header name and value and offers static helpers that build headers from an
 * HttpURLConnection. getAllHeaders flattens the connection's multi-valued header map into one
 * header per value, and getFirstHeader wraps a single field.
 */
package com.cocos.loopj.android.http;

import android.text.TextUtils;

import common.support.base.lang.util.Header;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BasicHeader implements Header, Serializable, Cloneable {

    public String name;

    public String value;

    public BasicHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static Header[] getAllHeaders(HttpURLConnection connection) {
        // HttpURLConnection reports the status line under a null key; the isEmpty check below
        // drops it, along with any empty value.
        Map<String, List<String>> map = connection.getHeaderFields();

        List<Header> headerList = new ArrayList<>(map.size());
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            String key = entry.getKey();

            List<String> values = entry.getValue();
            // Example: a "Set-Cookie" key with two values yields two separate BasicHeader entries.
            for (String value : values) {
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    headerList.add(new BasicHeader(key, value));
                }
            }
        }

        return headerList.toArray(new Header[headerList.size()]);
    }

    public static Header getFirstHeader(HttpURLConnection connection, String headerName) {
        if (TextUtils.isEmpty(headerName)) {
            return null;
        }

        // A header is returned even when the connection has no such field, and then its value is
        // null.
        String value = connection.getHeaderField(headerName);
        return new BasicHeader(headerName, value);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so name and value strings are shared with the
        // original.
        return super.clone();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "BasicHeader{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
