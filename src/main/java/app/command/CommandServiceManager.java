/*
 * Singleton holding the binding state that all commands share: the service proxy, the bound flag,
 * the callback stub, the connection object and the queue of commands waiting for a binding. On
 * connection it registers the callback under this app's package and runs the queued commands. On
 * disconnection it fails every registered command with status -2 and removes it.
 */
package app.command;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import app.aidl.ICommandCallback;
import app.aidl.ICommandService;
import core.AppContext;
import util.AccountUtils;
import util.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class CommandServiceManager {

    public volatile static CommandServiceManager instance;

    public static CommandServiceManager getInstance() {
        if (instance == null) {
            synchronized (CommandServiceManager.class) {
                if (instance == null) {
                    instance = new CommandServiceManager();
                }
            }
        }
        return instance;
    }

    public class CallbackStub extends ICommandCallback.Stub {
    }

    /**
     * Stays null until onServiceConnected and is cleared again on disconnect; BaseCommand checks
     * it together with isBound.
     */
    public ICommandService service;
    public boolean isBound;
    public CallbackStub callback = new CallbackStub();
    public ServiceConnectionImpl connection = new ServiceConnectionImpl();
    /**
     * Written by BaseCommand.start and read by execute's failure path.
     */
    public BaseCommand pendingCommand;
    public CopyOnWriteArrayList<BaseCommand> pendingCommands = new CopyOnWriteArrayList<>();

    public class ServiceConnectionImpl implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            Logger.debug("CommandServiceManager", "onServiceConnected");
            service = ICommandService.Stub.asInterface(serviceBinder);
            try {
                // Registration comes before executing the queue so that results for those commands
                // have a callback to reach.
                service.registerCallback(AccountUtils.getPackageName(AppContext.getContext()), callback);
                for (BaseCommand command : pendingCommands) {
                    if (command != null) {
                        CommandManager.getInstance().addCommand(command);
                        Logger.debug(command.tag, "Command operation");
                        command.execute();
                    }
                }
                // The queue is cleared only after the loop finishes; execute catches its own
                // exceptions, so a failing command does not stop the others.
                pendingCommands.clear();
                // Set last, so commands started during registration are still queued instead of
                // using a half-ready connection.
                isBound = true;
            } catch (Exception e) {
                // If registration throws, the queue is not cleared and isBound stays false, so the
                // commands wait for the next connection.
                Logger.error("CommandServiceManager", "", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug("CommandServiceManager", "onServiceDisconnected");
            service = null;
            isBound = false;
            // every running command gets a disconnected result and is removed
            CommandManager commandManager = CommandManager.getInstance();
            Logger.debug("CommandManager", "callBackDisconnected");
            Bundle result = new Bundle();
            // ChildAutoLoginCommand and UserInfoCommand read "stat" and "msg", so they see -2 and
            // "service_disconnected".
            result.putInt("stat", -2);
            result.putString("msg", "service_disconnected");
            // All commands receive the same bundle instance.
            for (BaseCommand command : commandManager.commands) {
                command.onResult(command.commandId, result);
                // Removing the last command also triggers the unbind in CommandManager.
                CommandManager.getInstance().removeCommand(command);
            }
        }
    }
}
