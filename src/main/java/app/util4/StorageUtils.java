package app.util4;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public final class StorageUtils {

    /**
     * Get available external storage space in bytes.
     *
     * @return available external storage space. 0 bytes when failed to get external storage space.
     */
    public static long getExternalAvailableBytes() {
        // When storage is not mounted the path is empty, so this returns 0 rather than throwing.
        String externalPath = getExternalStoragePath();
        return getAvailableBytes(externalPath);
    }

    /**
     * Get available storage space in bytes.
     *
     * @param path directory path.
     * @return available storage space. 0 bytes when the path is empty.
     */
    public static long getAvailableBytes(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        StatFs stat = new StatFs(path);
        // The long getters keep the product from overflowing int. For example, 4096-byte blocks ×
        // 2,000,000 free blocks = 8,192,000,000 bytes.
        return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
    }

    /**
     * @return external storage path. empty string when external storage is not available.
     */
    public static String getExternalStoragePath() {
        String path = "";
        // The directory is read only when mounted, which keeps the empty-string contract.
        if (isExternalStorageMounted()) {
            File file = Environment.getExternalStorageDirectory();
            path = file.getAbsolutePath();
        }
        return path;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
