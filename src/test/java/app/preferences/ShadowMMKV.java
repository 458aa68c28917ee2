package app.preferences;

import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** MMKV's native library has no build for the test machine: no default instance, so MmkvStore reads defaults. */
@Implements(MMKV.class)
public class ShadowMMKV {
    @Implementation
    protected static String initialize(Context context, MMKVLogLevel logLevel) {
        return "";
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return null;
    }
}
