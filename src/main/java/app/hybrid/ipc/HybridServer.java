/*
 * Binder interface for starting a hybrid session, sending messages and registering callbacks with
 * a service. asInterface returns the local implementation when the binder lives in the same
 * process; otherwise it wraps the binder in a proxy that turns each call into a numbered
 * transaction. ParcelWriter writes bundles with a presence flag that matches the reader in
 * HybridClient.
 */
package app.hybrid.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface HybridServer extends IInterface {
    void startHybrid(String action, Bundle bundle, HybridClient client, int clientId) throws RemoteException;

    void sendMessage(String type, String message) throws RemoteException;

    void registerClient(IBinder clientCallback, String clientId) throws RemoteException;


    abstract class HybridServerStub extends Binder implements HybridServer {
        /**
         * Returns null for a null binder; the cast is used only when the local interface really
         * implements HybridServer.
         */
        public static HybridServer asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.vivo.apf.main.aidl.IHybridServer");
            if (iInterface == null || !(iInterface instanceof HybridServer)) {
                return new HybridServerProxy(binder);
            }
            return (HybridServer) iInterface;
        }

        public static class HybridServerProxy implements HybridServer {
            public IBinder remote;

            public HybridServerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }


            /**
             * Transaction 1 is synchronous: it waits for the reply, and readException rethrows any
             * exception the remote side reported. Parcels are recycled in finally so they return
             * to the pool even if transact throws.
             */
            @Override
            public void startHybrid(String action, Bundle bundle, HybridClient client, int clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.apf.main.aidl.IHybridServer");
                    data.writeString(action);
                    ParcelWriter.writeParcelable(data, bundle, 0);
                    data.writeStrongInterface(client);
                    data.writeInt(clientId);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sent one-way with flag 1, so there is no reply parcel, and the call returns without
             * waiting or seeing remote failures.
             */
            @Override
            public void sendMessage(String type, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.apf.main.aidl.IHybridServer");
                    data.writeString(type);
                    data.writeString(message);
                    remote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Also one-way; the callback binder and the string id are written in the order the
             * receiver must read them.
             */
            @Override
            public void registerClient(IBinder clientCallback, String clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.apf.main.aidl.IHybridServer");
                    data.writeStrongBinder(clientCallback);
                    data.writeString(clientId);
                    remote.transact(3, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    class ParcelWriter {

        public static void writeParcelable(Parcel parcel, Parcelable parcelable, int flag) {
            writeNullableParcelable(parcel, parcelable, flag);
        }

        /**
         * Writes 1 followed by the object's data, or just 0 for null, so readers can tell the two
         * cases apart.
         */
        public static <T extends Parcelable> void writeNullableParcelable(Parcel parcel, T parcelable, int flag) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flag);
                return;
            }
            parcel.writeInt(0);
        }
    }
}
