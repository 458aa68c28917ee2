/* Stand-in for the app store's open-interface AIDL (outside code, not served by any registry): only
 * an in-process binder is understood; there is no proxy for a remote store. */
package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.PackageData;

public interface IOnDownloadStatusUpdateListener extends IInterface {
    void onDownloadStatusUpdate(int resultCode, DownloadPackageData downloadData) throws RemoteException;

    abstract class Stub extends Binder implements IOnDownloadStatusUpdateListener {
        private static final String DESCRIPTOR = "remote.IOnDownloadStatusUpdateListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOnDownloadStatusUpdateListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOnDownloadStatusUpdateListener ? (IOnDownloadStatusUpdateListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
