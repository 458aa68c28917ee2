package app.request;

/**
 * What a request hands its listener: the url, the HTTP or error code (200 is success), the raw
 * response text, the parsed data and any exception.
 */
public class LoadResult<T> {
    private String url;
    private int code;
    private String rawResponse;
    private T data;
    private Exception exception;

    public void setUrl(String url) { this.url = url; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getRawData() { return rawResponse; }
    public String getRawJson() { return rawResponse; }
    public void setRawResponse(String rawResponse) { this.rawResponse = rawResponse; }
    public T getData() { return data; }
    public T getResult() { return data; }
    public void setData(T data) { this.data = data; }
    public void setException(Exception exception) { this.exception = exception; }
}
