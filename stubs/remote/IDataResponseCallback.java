/* Stand-in for the app store's open-interface AIDL (outside code, not served by any registry): only
 * an in-process binder is understood; there is no proxy for a remote store. */
package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.PackageData;

public interface IDataResponseCallback extends IInterface {
    void onDataResponse(int dataType, String queryValue) throws RemoteException;

    abstract class Stub extends Binder implements IDataResponseCallback {
        private static final String DESCRIPTOR = "remote.IDataResponseCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataResponseCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDataResponseCallback ? (IDataResponseCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
