/*
 * Static entry points for apps: sending a request with a result callback, and checking whether the
 * platform is installed, both delegating to HybridManager.
 */
package hybrid;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.vivo.ic.VLog;

public class HybridSdk {

    /**
     * Marker type; dispatchCallback chooses what to deliver by which subinterface a callback
     * implements.
     */
    public interface Callback {
    }

    public interface ResultCallback extends Callback {
        void callback(int resultCode, String data);
    }

    public interface FdCallback extends Callback {
        void callback(int resultCode, String data, ParcelFileDescriptor parcelFileDescriptor);
    }

    public interface MultiFdCallback extends Callback {
        void callback(int resultCode, ParcelFileDescriptor[] parcelFileDescriptors);
    }


    public static void send (Context context, HybridRequest request,
                             ResultCallback callback){
        // A timeout of 0 makes the request use the 30000 ms default.
        sendWithTimeout(context, request, callback, 0L);
    }

    public static void sendWithTimeout(Context context, HybridRequest request,
                                       ResultCallback callback, long timeout) {
        HybridManager.getInstance().execute(context, request, callback, timeout);
    }

    /**
     * Unlike the manager, a null context here gives null rather than an empty PlatformInfo.
     */
    public static PlatformInfo getPlatformInfo(Context context) {
        if (context != null) {
            return HybridManager.getPlatformInfo(context);
        }
        VLog.e("SDK.Hybrid", "Null of context.");
        return null;
    }

    public static boolean isHybridInstalled(Context context) {
        if (context != null) {
            return HybridManager.isHybridInstalled(context);
        }
        VLog.e("SDK.Hybrid", "Null of context.");
        return false;
    }
}
