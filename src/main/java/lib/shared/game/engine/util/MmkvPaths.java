package lib.shared.game.engine.util;

import android.content.Context;

/** Where MMKV keeps its files: MMKV's own default folder. */
public final class MmkvPaths {
    private MmkvPaths() {
    }

    public static String getRootDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }
}
