/* Stand-in for the vendor push SDK (not served by any registry): answer of a request. */
package com.vivo.push.restructure.request;

public interface IPushRequestCallback<T> {
    void onSuccess(T result);

    void onError(int errorCode);
}
