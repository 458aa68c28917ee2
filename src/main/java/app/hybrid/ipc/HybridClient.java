/*
 * Binder callback interface that a remote side uses to deliver text messages and bundles. The stub
 * unpacks each incoming transaction in the order the caller wrote it: action string, int code,
 * then either a string or a nullable bundle read through ParcelReader's presence flag.
 */
package app.hybrid.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface HybridClient extends IInterface {
    void onMessage(String action, int code, String message);

    void onBundle(String action, int code, Bundle bundle);

    /**
     * Registers itself under its interface descriptor, so queryLocalInterface on this binder
     * returns the object itself within the same process.
     */
    abstract class HybridClientStub extends Binder implements HybridClient {
        public HybridClientStub() {
            this.attachInterface(this, "com.vivo.apf.main.aidl.IHybridClient");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes must carry the matching interface token; system transactions
            // such as the descriptor query skip the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.vivo.apf.main.aidl.IHybridClient");
            }
            switch (code) {
                // Answers descriptor queries without running a callback.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.vivo.apf.main.aidl.IHybridClient");
                    return true;
                }
                case 1: {
                    onMessage(data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    break;
                }
                case 2: {
                    onBundle(data.readString(), data.readInt(), (Bundle) ParcelReader.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    break;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }
    }

    class ParcelReader {
        public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readNullableParcelable(parcel, creator);
        }

        /**
         * Reads the presence flag first: 0 yields null with nothing more consumed, and any other
         * value creates the object from the data that follows.
         */
        public static <T> T readNullableParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
        }
    }
}
