/*
 * Builds the download directory path once, when the class loads, under the external storage root.
 */
package com.vivo.hybrid.game.runtime.download;

import android.os.Environment;

public class DownloadUseConfig {

    public static final String PATH;

    static {
        PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hybrid/download";
    }

}
