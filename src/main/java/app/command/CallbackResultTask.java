/*
 * Delivers a result bundle from the service to waiting commands. It removes the routing keys from
 * the bundle and then offers the remaining payload to each registered command of the same type.
 * Each command that receives the result is removed from CommandManager, which can unbind the
 * service when none are left.
 */
package app.command;

import android.os.Bundle;
import android.text.TextUtils;

import core.AppContext;
import util.AccountUtils;
import util.Logger;

public class CallbackResultTask implements Runnable {

    public final String packageName;

    public final Bundle resultBundle;

    public CallbackResultTask(CommandServiceManager.CallbackStub callbackStub, String packageName, Bundle resultBundle) {
        this.packageName = packageName;
        this.resultBundle = resultBundle;
    }

    @Override
    public void run() {
        CommandManager commandManager = CommandManager.getInstance();
        Logger.debug("CommandManager", "callBackResult packageName : " + packageName);
        String commandId = resultBundle.getString("commandID");
        // The routing keys are removed so that onResult sees only the payload fields.
        resultBundle.remove("commandID");
        String commandType = resultBundle.getString("commandType");
        resultBundle.remove("commandType");
        boolean notifyAll = resultBundle.getBoolean("commandNotifyAll", false);
        resultBundle.remove("commandNotifyAll");
        // When the result is for another package, the id check below is skipped, so every command
        // of that type gets the result.
        boolean isOwnPackage = AccountUtils.getPackageName(AppContext.getContext()).equals(packageName);
        // The list is copy-on-write, so removing commands inside this loop does not disturb the
        // iteration.
        for (BaseCommand command : commandManager.commands) {
            if (command == null || TextUtils.isEmpty(command.commandType) || !command.commandType.equals(commandType)) {
                continue;
            }
            // results for this package go only to the matching command unless all are to be notified
            if (isOwnPackage && !notifyAll
                    && (TextUtils.isEmpty(command.commandId) || !command.commandId.equals(commandId))) {
                continue;
            }
            command.onResult(commandId, resultBundle);
            CommandManager.getInstance().removeCommand(command);
        }
    }
}
