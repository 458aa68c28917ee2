package lib.platform.runtime.base.net;

/** A failure made on this side (no login, refused answer) for a request's failure callback. */
public class ErrorBean<T> extends ResponseWrapper<T> {
    public void setCode(int code) {
        setResultCode(code);
    }
}
