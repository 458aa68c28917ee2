/*
 * Sets a path's mode bits through Os.chmod and ignores any exception it throws.
 */
package app.util4;

import android.system.Os;

public class FileUtils {

    public static void setFilePermissions(String path, int mode) {
        try {
            Os.chmod(path, mode);
        } catch (Exception e) {
        }
    }
}
