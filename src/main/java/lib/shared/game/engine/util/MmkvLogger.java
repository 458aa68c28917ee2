/*
 * Plugs into MMKV as its handler. The two damage callbacks choose to discard the file, and with
 * redirecting on every log line goes to the platform logger.
 */
package lib.shared.game.engine.util;

import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import util.Logger;

/** Sends MMKV's log to the platform log; damaged files are discarded. */
public class MmkvLogger implements MMKVHandler {
    /**
     * Discarding drops the damaged data instead of trying to recover it.
     */
    @Override
    public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID) {
        return MMKVRecoverStrategic.OnErrorDiscard;
    }

    @Override
    public MMKVRecoverStrategic onMMKVFileLengthError(String mmapID) {
        return MMKVRecoverStrategic.OnErrorDiscard;
    }

    @Override
    public boolean wantLogRedirecting() {
        // Returning true makes MMKV send its log through mmkvLog.
        return true;
    }

    @Override
    public void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message) {
        // The level is ignored and all lines log at info under "MMKV", e.g. "core.cpp:12 load
        // message".
        Logger.info("MMKV", file + ":" + line + " " + function + " " + message);
    }
}
