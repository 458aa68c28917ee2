/*
 * Holds the outcome of one server request: the URL, result code, raw answer text, parsed data or
 * the exception raised. It also keeps the paging state. Setters fill it in and callers read it
 * back, and getMessage picks between the exception and the raw text.
 */
package lib.platform.runtime.base.net;

/** One server answer: result code (0 = success), raw text, parsed data, or the failure. */
public class ResponseWrapper<T> {
    private String mUrl;
    private int mResultCode;
    /**
     * The raw answer text. getMessage falls back on it when no exception was stored.
     */
    private String mResponse;
    /**
     * Stays null until setData is called, for example when the answer failed.
     */
    private T mData;
    /**
     * When this is set, its message takes precedence over the raw text in getMessage.
     */
    private Exception mException;
    private boolean mHasNextPage;
    private int mCurrentPage;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    public String getResponse() {
        return mResponse;
    }

    public void setResponse(String response) {
        mResponse = response;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }

    public Exception getException() {
        return mException;
    }

    public void setException(Exception exception) {
        mException = exception;
    }

    /** The failure's text: the exception's message, else the raw answer. */
    public String getMessage() {
        return mException != null ? mException.getMessage() : mResponse;
    }

    public void setHasNextPage(boolean hasNextPage) {
        mHasNextPage = hasNextPage;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }
}
