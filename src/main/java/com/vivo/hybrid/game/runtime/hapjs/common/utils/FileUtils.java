/*
 * Wraps java.nio.file, java.io and Commons IO calls for the game file APIs: copying and saving
 * files, reading streams from an offset, matching an MD5 digest and building JSON stat records.
 * Most methods catch IOException and answer false instead of throwing. The two stream readers let
 * it through, but close the stream when asked. getStatusMap walks a folder tree through putStatus,
 * which builds one getStatus record per entry.
 */
package com.vivo.hybrid.game.runtime.hapjs.common.utils;

import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** File helpers of the game file APIs; each answers false or null where the file system fails. */
public final class FileUtils {
    private FileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }

    public static boolean mkdirs(File dir) {
        // True when the folder is already there or was just made. A plain file at that path gives
        // false, because isDirectory fails and mkdirs can't create over it.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /** Deletes a file or a whole folder. */
    public static boolean rmRF(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // The children's results are ignored, so the answer says only whether this entry itself
        // was deleted. If any child is left behind, deleting the folder fails.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                rmRF(child);
            }
        }
        return file.delete();
    }

    public static boolean copyFile(File src, File dest) {
        try {
            // REPLACE_EXISTING overwrites dest. Without it, an existing dest would throw and the
            // method would answer false.
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveToFile(InputStream in, File file) {
        try {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveToFile(byte[] data, File file) {
        // FileOutputStream truncates an existing file, so afterwards the file holds exactly data.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The first length bytes of the buffer, from its start. */
    public static boolean saveToFile(ByteBuffer buffer, int length, File file) {
        // Bytes are taken from index 0, not from the buffer's position, and capped at its
        // capacity: length 10 with capacity 6 writes 6 bytes. The duplicate is rewound so the
        // caller's own position is left as it was.
        byte[] data = new byte[Math.min(length, buffer.capacity())];
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        copy.get(data);
        return saveToFile(data, file);
    }

    /** The alliance API's writeFile also replaces the file's content. */
    public static boolean saveToFileAlliance(byte[] data, File file, boolean isAlliance) {
        // isAlliance is not read, so both paths write the same way.
        return saveToFile(data, file);
    }

    public static String readStreamAsString(InputStream in, String encoding, boolean close) throws IOException {
        try {
            // The whole stream is read into memory first, and a null encoding means UTF-8.
            return new String(IOUtils.toByteArray(in), Charset.forName(encoding == null ? "UTF-8" : encoding));
        } finally {
            if (close) {
                closeQuietly(in);
            }
        }
    }

    /** length 0 or less reads to the end; null when offset lies past the end. */
    public static byte[] readStreamAsByteArray(InputStream in, int offset, int length, boolean close) throws IOException {
        try {
            byte[] all = IOUtils.toByteArray(in);
            // An offset equal to the length is allowed and gives an empty array.
            if (offset < 0 || offset > all.length) {
                return null;
            }
            // Example: with 10 bytes, offset 4 and length 3, end is 7 and bytes 4 to 6 come back.
            // With length 20, end is cut to 10.
            int end = length > 0 ? Math.min(all.length, offset + length) : all.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(all, offset, end - offset);
            return out.toByteArray();
        } finally {
            if (close) {
                closeQuietly(in);
            }
        }
    }

    public static boolean compareMd5(String md5, File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] digest = MessageDigest.getInstance("MD5").digest(IOUtils.toByteArray(in));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each digest byte becomes two lowercase hex digits. The comparison ignores case,
                // so an uppercase md5 still matches.
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }

    public static JSONObject getStatus(File file) throws JSONException {
        JSONObject stat = new JSONObject();
        stat.put("size", file.length());
        // lastModified is in milliseconds; the division gives whole seconds.
        stat.put("lastModifiedTime", file.lastModified() / 1000);
        stat.put("isFile", file.isFile());
        stat.put("isDirectory", file.isDirectory());
        return stat;
    }

    /** The stats of a folder and everything in it, by path relative to the folder ("/" for itself). */
    public static JSONObject getStatusMap(ApplicationContext context, File dir) throws JSONException {
        // context is not read.
        JSONObject map = new JSONObject();
        putStatus(map, dir, dir.getAbsolutePath());
        return map;
    }

    private static void putStatus(JSONObject map, File file, String root) throws JSONException {
        // Strips the root prefix. For root /data/g, the file /data/g/a/b.txt is stored under
        // "/a/b.txt", and the root itself, whose path becomes empty, is stored under "/".
        String path = file.getAbsolutePath().substring(root.length());
        map.put(path.isEmpty() ? "/" : path, getStatus(file));
        // listFiles gives null for a plain file, which ends the recursion at that entry.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                putStatus(map, child, root);
            }
        }
    }
}
