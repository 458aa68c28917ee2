/*
 * Command of type "childAccountInfo". It copies three child profile fields from the service result
 * into a new bundle and passes that bundle to the callback.
 */
package app.command;

import android.os.Bundle;

import app.account2.AccountResponse;
import app.account2.AccountInfoCallback2;

public class ChildAccountInfoCommand extends BaseCommand {

    public final AccountInfoCallback2 callback;

    public ChildAccountInfoCommand(AccountInfoCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String commandId, Bundle result) {
        String chileAvatar = result.getString("childAvatar");
        String chileNickName = result.getString("childNickName");
        String childAccountId = result.getString("childVivoid");
        Bundle data = new Bundle();

        data.putString("childAvatar", chileAvatar);
        data.putString("childNickName", chileNickName);
        data.putString("childVivoid", childAccountId);
        // The status is fixed at 0 with message "success" and is not read from the result bundle.
        AccountResponse response=new AccountResponse(0, "success");
        // With a null callback the result is dropped after the command has been matched.
        if (callback != null) {
            callback.onResult(response, data);
        }
    }

    @Override
    public String getCommandType() {
        return "childAccountInfo";
    }
}
