/* Stand-in for the account app's AIDL (not served by any registry): the callback that the command service answers through. */
package app.aidl;

import android.os.Binder;
import android.os.IInterface;

public interface ICommandCallback extends IInterface {
    class Stub extends Binder implements ICommandCallback {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
