/*
 * Gives clients a way to ask a binder service to download or cancel an app package, and to
 * register a DownloadCallback for its events. asInterface turns an IBinder into a DownloadService:
 * the local object when one lives in this process, otherwise a proxy. For each call the proxy
 * writes the interface token and one argument into a parcel, sends a fixed transaction code, and
 * rethrows any exception the remote side reported.
 */
package download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DownloadService extends IInterface {

    abstract class DownloadServiceStub extends Binder implements DownloadService {

        public static class DownloadServiceProxy implements DownloadService {
            /**
             * The binder that every call is sent through; asInterface supplies it and asBinder
             * returns it unchanged.
             */
            public IBinder remote;

            public DownloadServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void cancelDownload(String packageName) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.client.download.IDownloadInterface");
                    obtain.writeString(packageName);
                    // Code 4 selects cancel on the remote side. Flag 0 makes the call block until
                    // the reply is filled, so readException sees the remote result.
                    this.remote.transact(4, obtain, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void downloadApp(String packageName) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.client.download.IDownloadInterface");
                    obtain.writeString(packageName);
                    this.remote.transact(2, obtain, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void registerCallback(DownloadCallback downloadCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.client.download.IDownloadInterface");
                    // Sends the callback's binder rather than its data, so the service gets a
                    // handle it can call back into this process.
                    obtain.writeStrongInterface(downloadCallback);
                    this.remote.transact(6, obtain, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void unregisterCallback(DownloadCallback downloadCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.client.download.IDownloadInterface");
                    obtain.writeStrongInterface(downloadCallback);
                    this.remote.transact(7, obtain, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    obtain.recycle();
                }
            }
        }
        public static DownloadService asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.client.download.IDownloadInterface");
            // A local object found under the descriptor is used directly, skipping parcel
            // marshalling. A remote binder, or a local object of another type, is wrapped in a
            // proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof DownloadService)) {
                return new DownloadServiceProxy(iBinder);
            }
            return (DownloadService) queryLocalInterface;
        }
    }

    void cancelDownload(String packageName) throws RemoteException;

    void downloadApp(String packageName) throws RemoteException;

    void registerCallback(DownloadCallback callback) throws RemoteException;

    void unregisterCallback(DownloadCallback callback) throws RemoteException;
}
