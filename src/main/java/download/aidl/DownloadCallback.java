/*
 * Receives download events for a package from another process over binder. Transaction codes 1 to
 * 4 each carry one string, which the stub hands to onStart, onProgress, onSuccess or onFailure
 * before writing an empty reply. A subclass supplies the four handlers.
 */
package download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DownloadCallback extends IInterface {

    abstract class DownloadCallbackStub extends Binder implements DownloadCallback {

        public DownloadCallbackStub() {
            // Binding the descriptor lets queryLocalInterface return this object in its own
            // process instead of a proxy.
            attachInterface(this, "com.vivo.client.download.IDownloadCallBack");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            // Only call codes in this range must start with the interface token, so the descriptor
            // query below is answered unchecked. A token mismatch throws before any handler runs.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface("com.vivo.client.download.IDownloadCallBack");
            }
            if (i == 1598968902) {
                reply.writeString("com.vivo.client.download.IDownloadCallBack");
                return true;
            } else if (i == 1) {
                onStart(parcel.readString());
                reply.writeNoException();
                return true;
            } else if (i == 2) {
                onProgress(parcel.readString());
                reply.writeNoException();
                return true;
            } else if (i == 3) {
                onSuccess(parcel.readString());
                reply.writeNoException();
                return true;
            } else if (i != 4) {
                return super.onTransact(i, parcel, reply, flags);
            } else {
                onFailure(parcel.readString());
                reply.writeNoException();
                return true;
            }
        }
    }


        void onFailure(String packageName);

        void onProgress(String packageName);

        void onStart(String packageName);

        void onSuccess(String packageName);
}
