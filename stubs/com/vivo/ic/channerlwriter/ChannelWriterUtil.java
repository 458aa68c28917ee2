// Stand-in for the vendor library that writes channel info into an APK: without the library no
// channel is written, and the result says so (the install goes on without it).
package com.vivo.ic.channerlwriter;

import com.vivo.ic.channelunit.item.Result;

import java.io.File;

public class ChannelWriterUtil {
    public static Result writeChannel(File apk, String first, String second) {
        return new Result(false, new UnsupportedOperationException("channel writer not available"));
    }
}
