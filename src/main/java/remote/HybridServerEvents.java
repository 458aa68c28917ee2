/*
 * Binder contract through which the server answers a client's request. The answer echoes the
 * request JSON and a response code, followed by a String (code 1) or a Bundle (code 2). Proxy
 * writes the fields in the same order that ServerCallback.onTransact reads them. Calls are
 * one-way, so the server never waits for the client and gets no reply from it.
 */
package remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The client's reply binder: the platform answers a request JSON with a code and a string or a Bundle. */
public interface HybridServerEvents extends IInterface {
    String DESCRIPTOR = "remote.HybridServerEvents";

    void onCallback(String requestJson, int responseCode, String responseData) throws RemoteException;

    void onCallback(String requestJson, int responseCode, Bundle responseBundle) throws RemoteException;

    abstract class ServerCallback extends Binder implements HybridServerEvents {
        public ServerCallback() {
            attachInterface(this, DESCRIPTOR);
        }

        public static HybridServerEvents asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A same-process callback is used directly; a remote one is wrapped in a Proxy.
            return local instanceof HybridServerEvents ? (HybridServerEvents) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1 && code != 2) {
                return super.onTransact(code, data, reply, flags);
            }
            // Nothing is written to reply, since Proxy sends with FLAG_ONEWAY and no reply parcel.
            data.enforceInterface(DESCRIPTOR);
            String requestJson = data.readString();
            int responseCode = data.readInt();
            if (code == 1) {
                onCallback(requestJson, responseCode, data.readString());
            } else {
                // The bundle is read with this class's loader, so parcelable values of classes it
                // can see can be rebuilt.
                onCallback(requestJson, responseCode, data.readBundle(getClass().getClassLoader()));
            }
            return true;
        }

        static class Proxy implements HybridServerEvents {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onCallback(String requestJson, int responseCode, String responseData) throws RemoteException {
                Parcel data = start(requestJson, responseCode);
                data.writeString(responseData);
                send(1, data);
            }

            @Override
            public void onCallback(String requestJson, int responseCode, Bundle responseBundle) throws RemoteException {
                Parcel data = start(requestJson, responseCode);
                data.writeBundle(responseBundle);
                send(2, data);
            }

            private Parcel start(String requestJson, int responseCode) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(requestJson);
                data.writeInt(responseCode);
                return data;
            }

            private void send(int code, Parcel data) throws RemoteException {
                try {
                    // With FLAG_ONEWAY, transact returns without waiting, and an exception thrown
                    // by the remote onCallback does not reach this caller.
                    remote.transact(code, data, null, FLAG_ONEWAY);
                } finally {
                    // Only the request parcel is recycled because a one-way call obtains no reply
                    // parcel.
                    data.recycle();
                }
            }
        }
    }
}
