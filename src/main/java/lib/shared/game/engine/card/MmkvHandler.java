package lib.shared.game.engine.card;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/** Loads MMKV's native library for a card's hook activity. */
public class MmkvHandler implements MMKV.LibLoader {
    public MmkvHandler(Context context) {
    }

    @Override
    public void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
