/*
 * Unchecked exception carrying an HTTP status code and reason; neither is passed to super, so
 * getMessage() returns null.
 */
package com.cocos.loopj.android.http;

public class HttpResponseException extends RuntimeException {
    public int mStatusCode;

    public String mReason;

    public HttpResponseException(int statusCode, String statusMessage) {
        mStatusCode = statusCode;
        mReason = statusMessage;
    }
}
