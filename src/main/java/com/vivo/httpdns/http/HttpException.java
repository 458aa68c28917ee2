/*
 * Describes a failed HTTP request as a numeric code, the request URL, a formatted message and an
 * optional cause. The constructors are private, so instances come only from the static factories.
 * Each factory fixes the code and formats an English message that embeds the URL plus any status
 * code, lengths or elapsed time it receives. The codes run consecutively from 1, so
 * NETWORK_UNAVAILABLE is 1, HTTP_CODE_ERROR is 6 and LACK_KEY_PARAMS is 14. Inserting a constant
 * in the middle shifts every later value.
 */
package com.vivo.httpdns.http;

import java.util.Locale;

public class HttpException extends Exception {

    public static final int NETWORK_UNAVAILABLE = 1;

    public static final int NOT_WIFI = NETWORK_UNAVAILABLE + 1;

    public static final int ZIP_ERROR = NOT_WIFI + 1;

    public static final int ENCRYPT_ERROR = ZIP_ERROR + 1;

    public static final int LENGTH_MISMATCH = ENCRYPT_ERROR + 1;

    public static final int HTTP_CODE_ERROR = LENGTH_MISMATCH + 1;

    public static final int IO_ERROR = HTTP_CODE_ERROR + 1;

    public static final int TIMED_ERROR = IO_ERROR + 1;

    public static final int NO_PARAMS = TIMED_ERROR + 1;

    public static final int HOST_UNAVAILABLE = NO_PARAMS + 1;

    public static final int UNKNOWN_ERROR = HOST_UNAVAILABLE + 1;

    public static final int SDK_UNAVAILABLE = UNKNOWN_ERROR + 1;

    public static final int CONFIG_INVALID = SDK_UNAVAILABLE + 1;

    public static final int LACK_KEY_PARAMS = CONFIG_INVALID + 1;

    /**
     * msg and throwable hold the same values handed to super, so getThrowable returns the object
     * that getCause returns.
     */
    private final int code;

    private final String msg;

    private final String url;

    private final Throwable throwable;

    /**
     * Used by factories that have no underlying failure; the cause is null.
     */
    private HttpException(int code, String url, String msg) {
        this(code, url, msg, null);
    }

    private HttpException(int code, String url, String msg, Throwable tr) {
        super(msg, tr);
        this.code = code;
        this.url = url;
        this.msg = msg;
        this.throwable = tr;
    }

    public int getCode() {
        return code;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Unlike Throwable.toString, includes the code, the URL and the cause alongside the message.
     */
    @Override
    public String toString() {
        return "HttpException{" +
                "code=" + code +
                ", url='" + url + '\'' +
                ", throwable=" + throwable +
                ", msg='" + msg + '\'' +
                '}';
    }

    public static HttpException networkUnavailable(String url) {
        String msg = String.format(Locale.getDefault(),
                "http request failed, network is unavailable!!! url: %s", url);
        return new HttpException(NETWORK_UNAVAILABLE, url, msg);
    }

    public static HttpException noParams(String url) {
        String msg = String.format(Locale.getDefault(),
                "http request failed, no params!!! url: %s", url);
        return new HttpException(NO_PARAMS, url, msg);
    }

    public static HttpException configInvalid(String url) {
        String msg = String.format(Locale.getDefault(),
                "http request failed, config request invalid!!! url: %s", url);
        return new HttpException(CONFIG_INVALID, url, msg);
    }

    public static HttpException sdkUnavailable(String url) {
        String msg = String.format(Locale.getDefault(),
                "http request failed, sdk is unavailable!!! url: %s", url);
        return new HttpException(SDK_UNAVAILABLE, url, msg);
    }

    public static HttpException hostUnavailable(String url) {
        String msg = String.format(Locale.getDefault(),
                "http request failed, host is unavailable!!! url: %s", url);
        return new HttpException(HOST_UNAVAILABLE, url, msg);
    }

    public static HttpException lackKeyParams(String url) {
        String msg = String.format(Locale.getDefault(),
                "http request failed, lack key params!!! url: %s", url);
        return new HttpException(LACK_KEY_PARAMS, url, msg);
    }

    public static HttpException notWifi(String url) {
        String msg = String.format(Locale.getDefault(),
                "http request failed, network is available, but not is wifi!! url: %s", url);
        return new HttpException(NOT_WIFI, url, msg);
    }

    public static HttpException zipError(String url, Throwable t) {
        String msg = String.format(Locale.getDefault(),
                "http request failed, zip compress exception!! url: %s", url);
        return new HttpException(ZIP_ERROR, url, msg, t);
    }

    public static HttpException encryptError(String url, Throwable t) {
        String msg = String.format(Locale.getDefault(),
                "http request failed, encrypt exception!! url: %s", url);
        return new HttpException(ENCRYPT_ERROR, url, msg, t);
    }

    /**
     * Has no cause. Lengths 120 and 96 give "before length: 120, after length: 96", with numbers
     * formatted in the default locale.
     */
    public static HttpException lengthMismatch(String url, int beforeLength, int afterLength) {
        String msg = String.format(Locale.getDefault(),
                "http request failed, before length: %d, after length: %d, url: %s. ",
                beforeLength, afterLength, url);
        return new HttpException(LENGTH_MISMATCH, url, msg);
    }

    /**
     * Puts useTime, in milliseconds, into the message and keeps t as the cause, as httpCodeError
     * and ioError also do.
     */
    public static HttpException timedError(String url, long useTime, Throwable t) {
        String msg = String.format(Locale.getDefault(),
                "http request failed, has a Error, useTime: %d ms, url: %s", useTime, url);
        return new HttpException(TIMED_ERROR, url, msg, t);
    }

    /**
     * httpCode appears only in the message. getCode still returns HTTP_CODE_ERROR, which is 6, not
     * the HTTP status.
     */
    public static HttpException httpCodeError(String url, int httpCode, long useTime, Throwable t) {
        String msg = String.format(Locale.getDefault(),
                "http request failed, httpCode: %d, useTime: %d ms, url: %s", httpCode, useTime, url);
        return new HttpException(HTTP_CODE_ERROR, url, msg, t);
    }

    public static HttpException ioError(String url, long useTime, Throwable t) {
        String msg = String.format(Locale.getDefault(),
                "http request failed, has a IOException, useTime: %d ms, url: %s", useTime, url);
        return new HttpException(IO_ERROR, url, msg, t);
    }
}
