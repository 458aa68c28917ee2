/* Stand-in for the vendor account SDK's OAuth constants (not served by any registry): result codes and page styles. */
package com.evmerel.account.oauth.constant;

public final class Constant {
    private Constant() {
    }

    public enum OauthStyle {
        STYEL_DIALOG
    }

    public interface STATUS {
        int STATUS_SUCCESS = 0;
        int STATUS_USER_ABORT = 1;
        int STATUS_PERMISSION_DENIED = 2;
        int STATUS_NO_PERMISSION = 3;
        int STATUS_NO_ACCOUNT_APP = 4;
    }

    public interface STATUS_MSG {
        String STATUS_MSG_PERMISSION_DENIED = "permission denied";
        String STATUS_MSG_NO_PERMISSION = "no permission";
        String STATUS_MSG_NO_ACCOUNT_APP = "account app not installed";
    }
}
