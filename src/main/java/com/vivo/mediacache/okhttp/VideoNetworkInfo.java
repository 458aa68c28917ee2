/*
 * Holds a url and content length fixed at construction, plus mutable type and range fields, and
 * renders type, url and range as text; contentLength is not included in toString.
 */
package com.vivo.mediacache.okhttp;

/**
 * Network Info of video in HTTP range request
 *
 * Http连接信息
 *
 */

public final class VideoNetworkInfo {
    public int type;
    /**
     * Stays null until assigned and is then printed as "null".
     */
    public String range;

    public final String url;
    public final long contentLength;

    public VideoNetworkInfo(String url, long contentLength) {
        this.url = url;
        this.contentLength = contentLength;
    }

    @Override
    public final String toString() {
        return "VideoNetworkInfo[" +
                "Type=" + type + ", " +
                "Url=" + url + ", " +
                "Range=(" + range + ")]";
    }
}
