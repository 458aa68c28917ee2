package app.account2;

/**
 * 密码验证监听器
 */
public interface PasswordVerifyListener {

    /**
     * 密码验证返回
     * 
     * @param result
     *            密码验证结果
     */
    void onPasswordVerifyResult(String result);
}
