/*
 * Declares the binder interface for applying a patch. Stub registers itself under its descriptor,
 * so asInterface hands back the local object.
 */
package patchservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Patch service interface; the service runs in the app's own process, so binders are local. */
public interface IPatchApplyService extends IInterface {
    int applyPatch(int ver, String newPath, String oldPath, String patchPath, boolean lzma) throws RemoteException;

    abstract class Stub extends Binder implements IPatchApplyService {
        /**
         * Must match the string used at registration for queryLocalInterface to find the stub.
         */
        private static final String DESCRIPTOR = "patchservice.IPatchApplyService";

        public Stub() {
            // Registers this object so a query with DESCRIPTOR returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPatchApplyService asInterface(IBinder obj) {
            // A null binder gives null. Any other binder gives whatever queryLocalInterface
            // returns for the descriptor, cast to the interface.
            return obj == null ? null : (IPatchApplyService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder.
            return this;
        }
    }
}
