// Stand-in for the plug-in native-library loader: loads the library the system way.
package vendor.nativeloader.core;

import android.content.Context;

public final class NativeLibraryLoader {
    private NativeLibraryLoader() {
    }

    public static void loadLibrary(Context context, String name) {
        System.loadLibrary(name);
    }
}
