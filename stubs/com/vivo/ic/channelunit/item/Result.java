// Stand-in for the vendor channel-writer library's result (the library is not served anywhere).
package com.vivo.ic.channelunit.item;

public class Result {
    public boolean mSuccess;
    public Exception mException;

    public Result(boolean success, Exception exception) {
        mSuccess = success;
        mException = exception;
    }
}
