/*
 * Binder contract through which a client sends requests to the server process. Proxy packs each
 * call into a Parcel and HybridServerStub.onTransact unpacks it in the same order: the interface
 * token, the clientKey, then either the request JSON (code 1) or the callback binder plus an sdk
 * version int (code 2). Both calls are two-way, so a Proxy caller waits for the stub's reply.
 */
package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The platform's request binder: a client registers its callback, then sends JSON requests. */
public interface HybridServer extends IInterface {
    /**
     * Both sides must use this same token, because enforceInterface rejects a parcel that carries
     * any other.
     */
    String DESCRIPTOR = "remote.HybridServer";

    void execute(String clientKey, String requestJson) throws RemoteException;

    void registerClient(String clientKey, HybridServerEvents callback, int sdkVersion) throws RemoteException;

    abstract class HybridServerStub extends Binder implements HybridServer {
        public HybridServerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static HybridServer asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // When the binder is in the same process, the local object is returned and calls skip
            // parceling; otherwise a Proxy sends them through transact.
            return local instanceof HybridServer ? (HybridServer) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any other code, such as Binder's own interface query, goes to the default handling.
            if (code != 1 && code != 2) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // clientKey is read first for both codes because Proxy.start writes it directly after
            // the token.
            String clientKey = data.readString();
            if (code == 1) {
                execute(clientKey, data.readString());
            } else {
                // A null binder in the parcel becomes a null callback here, matching a Proxy that
                // wrote null.
                registerClient(clientKey, HybridServerEvents.ServerCallback.asInterface(data.readStrongBinder()), data.readInt());
            }
            // This is the reply header that Proxy.send checks with readException.
            reply.writeNoException();
            return true;
        }

        static class Proxy implements HybridServer {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void execute(String clientKey, String requestJson) throws RemoteException {
                Parcel data = start(clientKey);
                data.writeString(requestJson);
                send(1, data);
            }

            @Override
            public void registerClient(String clientKey, HybridServerEvents callback, int sdkVersion) throws RemoteException {
                Parcel data = start(clientKey);
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                data.writeInt(sdkVersion);
                send(2, data);
            }

            private Parcel start(String clientKey) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(clientKey);
                return data;
            }

            private void send(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    // Both parcels are recycled even when transact throws, so callers must not
                    // touch data after send.
                    data.recycle();
                }
            }
        }
    }
}
