/*
 * Runs the automatic child login through the service and passes the status, the service's message
 * and, on success only, the login identifiers to the callback.
 */
package app.command;

import android.os.Bundle;

import app.account2.AccountResponse;
import app.account2.AccountResponseCallback;

public class ChildAutoLoginCommand extends BaseCommand {

    public final AccountResponseCallback callback;

    public ChildAutoLoginCommand(AccountResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String commandId, Bundle result) {
        // The default of -1 makes a reply without "stat" count as a failure.
        int stat = result.getInt("stat", -1);
        String msg = result.getString("msg");
        Bundle data = new Bundle();
        // On any non-zero stat the callback gets an empty bundle instead of the identifier keys.
        if(stat == 0){
            String openid = result.getString("openid");
            String token = result.getString("vivotoken");
            String accountId = result.getString("vivoid");
            data.putString("openid", openid);
            data.putString("vivotoken", token);
            data.putString("vivoid", accountId);
        }
        AccountResponse response=new AccountResponse(stat, msg);
        if (callback != null) {
            callback.onResult(response, data);
        }
    }

    @Override
    public String getCommandType() {
        return "accountAutoLogin";
    }
}
