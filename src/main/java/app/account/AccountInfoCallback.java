/*
 * Handles the reply to the new-token validation POST made by
 * AccountInfoManager.onAccountInfoResult. It passes the body, along with the openid, username and
 * token captured at request time, to handleRemoteResponse, and reports any network error as stat
 * 13.
 */
package app.account;

import net.NetResponseListener;

public class AccountInfoCallback implements NetResponseListener {

    public final AccountInfoManager manager;
    public final String openid;
    public final String username;
    public final String token;

    public AccountInfoCallback(AccountInfoManager manager, String openid, String username, String token) {
        this.manager = manager;
        this.openid = openid;
        this.username = username;
        this.token = token;
    }

    @Override
    public void onResponse(int taskId, String result) {
        manager.handleRemoteResponse(result, openid, username, token);
    }

    @Override
    public void onError(int taskId, Exception e) {
        manager.notifyRemoteFailed(13, "网络连接错误");
    }

}
