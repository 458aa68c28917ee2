/* Stand-in for the vendor account SDK (not served by any registry): answer of a request to the account server. */
package net;

public interface NetResponseListener {
    void onResponse(int status, String body);

    void onError(int code, Exception e);
}
