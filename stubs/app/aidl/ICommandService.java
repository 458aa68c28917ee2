/* Stand-in for the account app's AIDL (not served by any registry): the account app's command service. */
package app.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICommandService extends IInterface {
    void doCommand(String packageName, Bundle params) throws RemoteException;

    void registerCallback(String packageName, ICommandCallback callback) throws RemoteException;

    abstract class Stub {
        public static ICommandService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface("app.aidl.ICommandService");
            return local instanceof ICommandService ? (ICommandService) local : null;
        }
    }
}
