// Stand-in for the vendor's native APK patch library: the patchers it holds can't be had.
package patcher;

public interface Patcher {
    /** Builds newPath from oldPath and patchPath; 0 on success. */
    int apply(String newPath, String oldPath, String patchPath, boolean lzma);
}
