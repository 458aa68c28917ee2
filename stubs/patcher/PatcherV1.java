// Stand-in for the vendor's native patcher: without the native library every patch fails
// (result -1), and the downloader falls back to the full package.
package patcher;

public class PatcherV1 implements Patcher {
    @Override
    public int apply(String newPath, String oldPath, String patchPath, boolean lzma) {
        return -1;
    }
}
