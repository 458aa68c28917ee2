/*
 * Gives the free bytes on the filesystem that holds a path, measured with StatFs. Also holds a
 * fixed array of model strings and a three-value storage type enum.
 */
package com.vivo.hybrid.qgame.cache;

import android.os.StatFs;

import util.Logger;

import java.io.File;

public class StorageManagerWrapper {
    private static final String TAG = "StorageManagerWrapper";

    public static final String[] supportedModels = {
        "PD1302",
        "PD1302LG4",
        "PD1302F_EX",
        "PD1302F",
        "PD1227L",
        "PD1227LG4",
        "PD1227F",
    };

    public static enum StorageType {
        InternalStorage,
        ExternalStorage,
        UsbStorage;
    }

    /**
     * Returns 0 both for a missing path and for a StatFs failure, so 0 can mean an error as well
     * as a full disk.
     */
    public static long getAvailableSpace(String path) {
        long available = 0;
        File file = new File(path);
        if (!file.exists()) {
            return available;
        }
        StatFs sf;
        try {
            sf = new StatFs(path);
        } catch (Exception e) {
            Logger.error(TAG, "Exception", e);
            e.printStackTrace();
            return available;
        }
        long blockSize = sf.getBlockSize();
        long availableBlocks = sf.getAvailableBlocks();
        // For example, 4096-byte blocks × 1000 available blocks gives 4,096,000 bytes, computed in
        // long arithmetic.
        available = blockSize * availableBlocks;

        return available;
    }
}
