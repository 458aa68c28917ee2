package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The platform's request binder: a client registers its callback, then sends JSON requests. */
public interface HybridServer extends IInterface {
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
            return local instanceof HybridServer ? (HybridServer) local : new Proxy(binder);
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
            data.enforceInterface(DESCRIPTOR);
            String clientKey = data.readString();
            if (code == 1) {
                execute(clientKey, data.readString());
            } else {
                registerClient(clientKey, HybridServerEvents.ServerCallback.asInterface(data.readStrongBinder()), data.readInt());
            }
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
                call(1, clientKey, requestJson, null);
            }

            @Override
            public void registerClient(String clientKey, HybridServerEvents callback, int sdkVersion) throws RemoteException {
                call(2, clientKey, String.valueOf(sdkVersion), callback);
            }

            private void call(int code, String clientKey, String json, HybridServerEvents callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientKey);
                    if (code == 1) {
                        data.writeString(json);
                    } else {
                        data.writeStrongBinder(callback == null ? null : callback.asBinder());
                        data.writeInt(Integer.parseInt(json));
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
