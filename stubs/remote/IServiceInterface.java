/* Stand-in for the app store's open-interface AIDL (outside code, not served by any registry): only
 * an in-process binder is understood; there is no proxy for a remote store. */
package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.PackageData;

public interface IServiceInterface extends IInterface {
    void downloadApp(int type, PackageData packageData) throws RemoteException;

    void registerPackageStatusChangeListener(String key, IOnPackageStatusChangeListener listener, int flag)
            throws RemoteException;

    void registerDownloadStatusUpdateListener(String key, IOnDownloadStatusUpdateListener listener, int flag)
            throws RemoteException;

    void queryData(int dataType, String value, IDataResponseCallback callback) throws RemoteException;

    /**
     * No onTransact override: calls from another process reach none of these methods, unlike a
     * generated AIDL stub, which unpacks and dispatches them.
     */
    abstract class Stub extends Binder implements IServiceInterface {
        private static final String DESCRIPTOR = "remote.IServiceInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IServiceInterface ? (IServiceInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
