/*
 * Binds a fake command service in place of the account app's and starts a child auto-login. It
 * then drops the service connection while the command is pending. The service should have received
 * exactly one "accountAutoLogin" command, and the waiting callback should be answered with code
 * -2.
 */
package app.command;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account2.AccountResponse;
import app.account2.BbkAccountManager;
import app.aidl.ICommandCallback;
import app.aidl.ICommandService;

@RunWith(RobolectricTestRunner.class)
public class ChildAutoLoginTest {
    @Test
    public void aLostAccountServiceAnswersTheWaitingCommand() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> sent = new ArrayList<>();
        ICommandService service = new ICommandService() {
            @Override
            public void doCommand(String packageName, Bundle params) {
                sent.add(params.getString("commandType"));
            }

            @Override
            public void registerCallback(String packageName, ICommandCallback callback) {
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
        // Attaching the fake to a plain Binder under the interface's descriptor lets a local
        // lookup of that descriptor return the fake itself, so calls reach it in this process.
        Binder binder = new Binder();
        binder.attachInterface(service, "app.aidl.ICommandService");
        ComponentName component = new ComponentName("com.evmerel.account", "CommandService");
        // Robolectric answers a bindService for this exact action and package with the given
        // component and binder, so the account manager's bind succeeds without a real service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.evmerel.account.commandService").setPackage("com.evmerel.account"), component, binder);

        List<AccountResponse> answers = new ArrayList<>();
        BbkAccountManager.getInstance(app).childAutoLogin((response, extra) -> answers.add(response));
        shadowOf(app.getMainLooper()).idle();
        // onServiceDisconnected is called directly on the manager's connection after the command
        // was sent, standing for the service going away mid-command.
        CommandServiceManager.getInstance().connection.onServiceDisconnected(component);

        assertEquals(List.of("accountAutoLogin"), sent);
        assertEquals(-2, answers.get(0).mCode);
    }
}
