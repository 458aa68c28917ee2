/*
 * Base for commands that are sent to an account service through a bound service interface. start()
 * reads the package name, then create() builds the parameter bundle with a generated ID and the
 * command type. The command then either runs at once through the bound service or waits in a queue
 * while the service is bound. Subclasses give the type, add their own parameters through
 * appendParams and receive replies in onResult. The shared state lives in CommandServiceManager:
 * isBound, service, connection, pendingCommand and pendingCommands.
 */
package app.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import core.AppContext;
import request.RequestLifecycle;
import util.AccountUtils;
import util.Logger;

import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseCommand implements RequestLifecycle {
    public final String tag = this.getClass().getSimpleName();
    /**
     * Shared by every command in the process, so IDs stay distinct across all subclasses; the
     * first ID drawn ends in 1.
     */
    public static AtomicLong commandIdSeq = new AtomicLong(1L);
    /**
     * Runs in the base field initializer before any subclass constructor body, so getCommandType
     * must not rely on subclass fields; the shown subclasses return constants.
     */
    public String commandType = getCommandType();

    public String commandId;

    public Bundle params;

    public String packageName;

    @Override
    public void release() {
       this.cancel();
    }

    public abstract void onResult(String commandId, Bundle result);

    /**
     * Removes the command from CommandManager only; a command still waiting in pendingCommands is
     * not taken out here.
     */
    public void cancel() {
        Logger.debug(tag, "Command cancel CommandID : " + this.commandId + ", CommandType : " + commandType);
        CommandManager.getInstance().removeCommand(this);
    }

    /**
     * Needs packageName set first, which start does before calling this. Example: packageName "p"
     * with the counter at 5 gives "p_command_5"; each call draws a new number and overwrites
     * commandID in params.
     */
    public void create() {
        Logger.debug(tag, "Command createCommand");
        this.commandId = packageName + "_" + "command_" + commandIdSeq.getAndIncrement();
        if (this.params == null) {
            this.params = new Bundle();
        }
        this.params.putString("commandID", commandId);
        this.params.putString("commandType", commandType);
        Logger.debug(tag, "createCommand commandID :" + commandId + ", commandType :" + commandType);
        // Called last, so a subclass that puts "commandID" or "commandType" would replace the base
        // values.
        this.appendParams(this.params);
    }

    public void start() {
        Logger.debug(tag, "Command start");
        this.packageName = AccountUtils.getPackageName(AppContext.getContext());
        CommandServiceManager serviceManager = CommandServiceManager.getInstance();
        // Set in both branches, so the failure path in execute can requeue it.
        serviceManager.pendingCommand = this;
        Logger.info("CommandServiceManager", "bindCommandService  -- isBound:" + serviceManager.isBound
                + " -- aidl is null:" + (serviceManager.service == null));
        if (serviceManager.isBound && serviceManager.service != null) {
            Logger.debug("CommandServiceManager", "Service is Connected");
            create();
            // Only the connected path registers the command with CommandManager here; the other
            // path only queues it.
            CommandManager.getInstance().addCommand(this);
            Logger.debug(tag, "Command operation");
            execute();
        } else {
            // the command waits in the pending list until the service is connected
            Logger.debug("CommandServiceManager", "Service is not Connected");
            create();
            serviceManager.pendingCommands.add(this);
            Context context = AppContext.getContext();
            Intent intent = new Intent("com.evmerel.account.commandService");
            intent.setPackage("com.evmerel.account");
            // BIND_AUTO_CREATE starts the service if it is not running; the result is only logged,
            // so a failed bind leaves the command in the queue.
            boolean bindServiceEnd = context.bindService(intent, serviceManager.connection, Context.BIND_AUTO_CREATE);
            Logger.debug("CommandServiceManager", "bindServiceEnd = " + bindServiceEnd);
        }
    }

    public void appendParams(Bundle params) {

    }

    public abstract String getCommandType();

    public void execute() {
        CommandServiceManager serviceManager = CommandServiceManager.getInstance();
        Logger.debug("CommandServiceManager", "doCommand packageName : " + packageName);
        try {
            // Any exception lands in the catch, including the NullPointerException a null service
            // would raise.
            serviceManager.service.doCommand(packageName, params);
        } catch (Exception e) {
            // requeue the last started command and bind the service again
            Logger.warn("CommandServiceManager", "do command error");
            serviceManager.pendingCommands.add(serviceManager.pendingCommand);
            serviceManager.pendingCommand = null;
            Context context = AppContext.getContext();
            Intent intent = new Intent("com.evmerel.account.commandService");
            intent.setPackage("com.evmerel.account");
            boolean bindServiceEnd = context.bindService(intent, serviceManager.connection, Context.BIND_AUTO_CREATE);
            Logger.debug("CommandServiceManager", "bindServiceEnd = " + bindServiceEnd);
        }
    }
}
