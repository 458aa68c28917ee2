/*
 * Process-wide registry of commands waiting for results. Commands enter it when they execute and
 * leave it on a result, cancel or disconnect. Removing the last command unbinds the command
 * service.
 */
package app.command;

import core.AppContext;
import util.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class CommandManager {

    public volatile static CommandManager instance;

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static CommandManager getInstance() {
        if (instance == null) {
            synchronized (CommandManager.class) {
                if (instance == null) {
                    instance = new CommandManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copy-on-write, so callers can iterate and remove during iteration without a
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<BaseCommand> commands = new CopyOnWriteArrayList<>();

    public void addCommand(BaseCommand command) {
        Logger.debug("CommandManager", "addCommand commandID : " + command.commandId);
        commands.add(command);
    }

    public void removeCommand(BaseCommand command) {
        Logger.debug("CommandManager", "removeCommand commandID : " + command.commandId);
        commands.remove(command);
        // Every removal that leaves the list empty tries to unbind. Unbinding a connection that is
        // no longer registered throws, and the catch below absorbs it.
        if (commands.size() == 0) {
            // no command is running any more, so the service is released
            CommandServiceManager serviceManager = CommandServiceManager.getInstance();
            Logger.debug("CommandServiceManager", "unBindCommandService");
            try {
                AppContext.getContext().unbindService(serviceManager.connection);
            } catch (Exception e) {
                Logger.debug("CommandServiceManager", "service has been unbinded!!!");
            }
        }
    }
}
