// Stand-in for the vendor's native zstd library: decodes a .vzstd file with zstd-jni.
package com.vivo.vzstd;

import com.github.luben.zstd.ZstdInputStream;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ZstdExtUtils {
    public static void zstdDecodeSimple(String srcPath, String dstPath) throws IOException {
        try (InputStream in = new ZstdInputStream(new FileInputStream(srcPath));
             OutputStream out = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }
}
