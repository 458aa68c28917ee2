/*
 * Describes one file or directory by its internal URI, byte size, last-modified time and type, and
 * turns a list of them into JSON of the form {"fileList":[...]}. create builds the description
 * from a File and returns null when the file has no internal URI or is neither a file nor a
 * directory.
 */
package com.vivo.hybrid.game.feature.storage.file;

import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;

import util.Logger;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileInfo {

    public static final String TAG = "FileInfo";
    public static final String KEY_URI = "uri";
    public static final String KEY_LENGTH = "length";
    public static final String KEY_SIZE = "size";
    public static final String KEY_LAST_MODIFIED_TIME = "lastModifiedTime";
    public static final String KEY_TYPE = "type";
    public static final String KEY_FILE_LIST = "fileList";
    public static final String TYPE_FILE = "file";
    public static final String TYPE_DIR = "dir";

    public String mUri;
    /**
     * The byte count for a file, and always 0 for a directory.
     */
    public long mLength;
    /**
     * Milliseconds since the epoch, taken from File.lastModified.
     */
    public long mLastModifiedTime;
    public String mType;

    public FileInfo(String uri, long length, long lastModifiedTime, String type) {
        mUri = uri;
        mLength = length;
        mLastModifiedTime = lastModifiedTime;
        mType = type;
    }

    public static FileInfo create(ApplicationContext context, File file) {
        String uri = null;
        uri = context.getInternalUri(file);
        // Without a URI the file can't be addressed, so no info is made for it.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        long length = 0;
        String type = null;
        if (file.isFile()) {
            length = file.length();
            type = TYPE_FILE;
        } else if (file.isDirectory()) {
            length = 0;
            type = TYPE_DIR;
        } else {
            return null;
        }
        return new FileInfo(uri, length, file.lastModified(), type);
    }

    public static JSONObject toJson(List<FileInfo> fileList) {
        JSONArray fileListArray = new JSONArray();
        // A null list still yields {"fileList":[]}.
        if (fileList != null) {
            for (FileInfo info : fileList) {
                fileListArray.put(info.toJsonObject());
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put(KEY_FILE_LIST, fileListArray);
        } catch (JSONException e) {
            Logger.error(TAG, "Convert to json failed!", e);
        }
        return result;
    }

    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        try {
            result.put(KEY_URI, mUri);
            result.put(KEY_LENGTH, mLength);
            // The same length value is written under both "length" and "size".
            result.put(KEY_SIZE, mLength);
            result.put(KEY_LAST_MODIFIED_TIME, mLastModifiedTime);
            result.put(KEY_TYPE, mType);
        } catch (JSONException e) {
            Logger.error(TAG, "Convert to json failed!", e);
        }
        return result;
    }
}
