/*
 * Shared key names for JSON reply bodies and the numeric request types that callers send.
 */
package com.vivo.hybrid.main.remote.response;

public interface IResponseCallBack {
    String RESPONSE_CODE = "responseCode";
    String RESPONSE_MSG = "responseMsg";

    int request_type_1=1;
    int request_type_2=2;
    int request_type_3=3;
}
