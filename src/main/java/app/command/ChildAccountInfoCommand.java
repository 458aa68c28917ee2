/*
 * Asks the service for the child account's avatar, nickname and ID, and passes them to the
 * callback with a status built from the reply.
 */
package app.command;

import android.os.Bundle;

import app.account2.AccountResponse;
import app.account2.AccountResponseCallback;

public class ChildAccountInfoCommand extends BaseCommand {

    public final AccountResponseCallback callback;

    public ChildAccountInfoCommand(AccountResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String commandId, Bundle result) {
        // The response carries the stat reported by the service; 0 means "success".
        int stat = result.getInt("stat", 0);
        String chileAvatar = result.getString("childAvatar");
        String chileNickName = result.getString("childNickName");
        String childAccountId = result.getString("childVivoid");
        // All three keys are always put, with null values where the reply lacks them.
        Bundle data = new Bundle();

        data.putString("childAvatar", chileAvatar);
        data.putString("childNickName", chileNickName);
        data.putString("childVivoid", childAccountId);
        // The message is made here from stat rather than taken from the reply: 0 gives "success",
        // any other value "failed".
        AccountResponse response=new AccountResponse(stat, stat == 0 ? "success" : "failed");
        if (callback != null) {
            callback.onResult(response, data);
        }
    }

    @Override
    public String getCommandType() {
        return "childAccountInfo";
    }
}
