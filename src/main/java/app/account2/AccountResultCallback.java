package app.account2;

/**
 * 账号请求回调接口。
 */
public interface AccountResultCallback {

    /**
     * @param what   响应码
     * @param bundle 请求结果
     */
    void onSuccess(int what, String bundle);

    /**
     * @param what   error code
     * @param bundle request result
     */
    void onFailure(int what, String bundle);
}
