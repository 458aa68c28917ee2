/*
 * Static entry points that each build one kind of command, start it at once and hand it back as a
 * RequestLifecycle so the caller can release it. start may only queue the command while the
 * service is bound, so results always come later through the command's onResult and callback.
 */
package app.command;

import android.os.Bundle;

import app.account2.AccountResponseCallback;
import request.RequestLifecycle;
import util.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CommandExecutor {

    /**
     * At most one worker, so tasks run one at a time in order. Because the core size is 0, a
     * worker starts when a task is queued and ends after 10 idle seconds. When 20 tasks are
     * already waiting, the oldest waiting one is dropped to admit the new one.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(20), new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Starts the command at once and returns it, so the caller can cancel it through release.
     */
    public static RequestLifecycle requestUserInfo(String clientId, String scene, int baseInfoCategory,
                                                   int extendInfoCategory, int operationType,
                                                   String[] extendInfoKeys, boolean isImmediately,
                                                   AccountResponseCallback callback) {
        // extendInfoKeys are not sent to the service; UserInfoCommand uses them only to filter the
        // reply.
        BaseCommand command = new UserInfoCommand(clientId, scene, baseInfoCategory, extendInfoCategory,
                operationType, extendInfoKeys, isImmediately, callback);
        command.start();
        return command;
    }

    public static RequestLifecycle  reportEvents(String eventId, String startTime, String duration, Bundle singleParams) {
        Logger.debug("CommandExecutor", "reporterEvents");
        // Passes no callback, so no reply reaches the caller.
        BaseCommand command = new ReporterCommand(eventId, startTime, duration, singleParams);
        command.start();
        return command;
    }
    public static RequestLifecycle childAutoLogin(AccountResponseCallback callback){
        Logger.debug("CommandExecutor", "childAutoLogin");
        BaseCommand command=new ChildAutoLoginCommand(callback);
        command.start();
        return command;
    }

    public static RequestLifecycle  getChildAccountInfo(AccountResponseCallback callback){
        Logger.debug("CommandExecutor", "getChildAccountInfo");
        BaseCommand command=new ChildAccountInfoCommand(callback);
        command.start();
        return command;
    }
}
