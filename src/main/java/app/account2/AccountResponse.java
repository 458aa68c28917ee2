package app.account2;

/**
 * Each constructor fills either mException or mMSg; the other stays null.
 */
public class AccountResponse {
    /**
     * Code: 0 success other failed.
     */
    public int mCode;

    /**
     * Exception info.
     */
    public Exception mException;

    /**
     * Error message.
     */
    public String mMSg;

    /**
     * Constructor.
     *
     * @param code      error code.
     * @param exception exception info.
     */
    public AccountResponse(int code, Exception exception) {
        mCode = code;
        mException = exception;
    }

    /**
     * Constructor.
     *
     * @param code error code.
     * @param msg  error message.
     */
    public AccountResponse(int code, String msg) {
        mCode = code;
        mMSg = msg;
    }

    public String getMessage() {
        return mMSg;
    }

    /**
     * request is success.
     *
     * @return true if code is success.
     */
    public boolean isSuccess() {
        // Only code 0 counts as success. Any other code is a failure, including -4 as used for a
        // logged-out account.
        return mCode == 0;
    }

    /**
     * request is failure because of the token invaild.
     *
     * @return true if code is 20002.
     */
    public boolean isTokenInvalid() {
        // 20002 is a failure code, so whenever this returns true, isSuccess returns false.
        return 20002 == mCode;
    }

    @Override
    public String toString() {
        return "AccountSDKRspCode{" + "mCode=" + mCode + ", mMSg='" + mMSg + '\'' + ", mException=" + mException + '}';
    }

}
