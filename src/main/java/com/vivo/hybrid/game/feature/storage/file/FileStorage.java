/*
 * Implements a file API for game scripts as static methods. Each method resolves a caller's uri to
 * a local File, or to a content Uri, through ApplicationContext. It checks read or write access
 * with InternalFileProvider or canGet, does the operation, and wraps the result in a Response.
 * Checks run in a fixed order (permission, then resolution, then directory shape, then I/O), so
 * the first failing check decides the message. When isAlliance is true, errors are wrapped by
 * getError into a JSON object under errMsg, and most successes return Response.SUCCESS_ALLIANCE
 * instead of the internal uri. Only constants are stored, so calls share no state and need no set
 * order.
 */
package com.vivo.hybrid.game.feature.storage.file;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;
import com.vivo.hybrid.game.runtime.hapjs.bridge.InternalFileProvider;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.cache.utils.ZipUtils;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.FileUtils;

import util.Logger;
import com.vivo.hybrid.game.runtime.hapjs.bridge.ArrayBufferResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileStorage {
    /**
     * Key under which getError places the message, giving error payloads of the form {"errMsg":
     * "..."}.
     */
    public static final String ERRMSG = "errMsg";
    /**
     * readText and readArrayBuffer put the content under "data" when isAlliance is true and under
     * "text" otherwise; readText also adds "text" in the isAlliance case, so such callers see both
     * keys.
     */
    public static final String ALLIANCE_READ_KEY = "data";
    public static final String ARRAY_BUFFER_KEY = "text";
    public static final String TAG = "GameFileStorage";
    /**
     * The trailing spaces let these prefixes be joined to detail text, as saveFile does:
     * NO_PERMISSION + "filePath x is not writable" gives "permission denied filePath x is not
     * writable".
     */
    public static final String HAS_FILE = "file already exists ";
    public static final String NO_PERMISSION = "permission denied ";
    public static final String NO_FILE = "no such file or directory ";

    /**
     * Answers whether the uri exists, as the string "true" or "false" with code 0. An unresolvable
     * or unreadable uri gives 300. A non-empty digest that FileUtils.compareMd5 rejects gives 301,
     * and this runs before the existence test, so a digest mismatch wins over a plain "false".
     */
    public static Response access(ApplicationContext context, String uri,String digest){
        Logger.i(TAG, "access: uri=" + uri);
        File file = context.getUnderlyingFile(uri);
        if (file == null || !canGet(uri)) {
            return new Response(300, "No permission");
        }
        if (!TextUtils.isEmpty(digest) && !FileUtils.compareMd5(digest,file)){
            return new Response(301,"md5 is not equal!");
         }
        if (file.exists()) {
            return new Response(0, "true");
        } else {
            return new Response(0, "false");
        }
    }
    /**
     * Unlike access, an unresolvable, unreadable or missing path all give the same result:
     * Response.ERROR_ALLIANCE when isAlliance is true, otherwise code 300 with a no-such-file
     * errMsg object.
     */
    public static Response allianceAccess(ApplicationContext context, String uri,boolean isAlliance)
            throws JSONException {
        Logger.i(TAG, "access: uri=" + uri);
        File file = context.getUnderlyingFile(uri);
        if (file == null || !canGet(uri)) {
            return isAlliance ? Response.ERROR_ALLIANCE : new Response(300, getError("no such file or directory "));

        }
        if (file.exists()) {
            return Response.SUCCESS_ALLIANCE;
        } else {
            return isAlliance ? Response.ERROR_ALLIANCE : new Response(300, getError("no such file or directory "));

        }
    }

    /**
     * Appends text in the given encoding, creating the file if absent, since FileOutputStream is
     * opened in append mode. A missing parent directory is not created here: the open then throws
     * an IOException and the call returns "io error". On success it returns the file's internal
     * uri, or SUCCESS_ALLIANCE when isAlliance is true.
     */
    public static Response append(ApplicationContext context, String filepath, String data, String encoding,boolean isAlliance) throws JSONException{
        Logger.i(TAG, "append: filepath=" + filepath);
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter outputStream = null;
        boolean isSuccess = false;

        if (!InternalFileProvider.canWrite(filepath)) {
            String message="permission denied srcUri " + filepath + " is not writable";
            Logger.d(TAG,message);
            return new Response(300, isAlliance ? getError(message): message);
        }
        File writeFile = context.getUnderlyingFile(filepath);
        if (writeFile == null) {
            String message="no such file or directory can not resolve srcUri " + filepath;
            Logger.d(TAG,message);
            return new Response(300, isAlliance ? getError(message): message);
        }
        // Rejects both a trailing slash (for example "a/b/") and a path that already names a
        // directory, before any stream is opened.
        if (filepath.endsWith("/") || writeFile.isDirectory()) {
            String message="no such file or directory srcUri " + filepath + " can not be a directory";
            Logger.d(TAG,message);
            return new Response(300, isAlliance ? getError(message): message);
        }

        try {
            fileOutputStream = new FileOutputStream(writeFile, true);
            // An unknown encoding name throws UnsupportedEncodingException here; that is an
            // IOException, so it is reported as "io error" instead of escaping.
            outputStream = new OutputStreamWriter(fileOutputStream, encoding);
            outputStream.write(data);
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            // Closing the writer also closes the wrapped file stream, so the stream is closed
            // directly only when the writer was never built. A failed flush or close clears
            // isSuccess, because text still buffered in the writer would not have reached the
            // file.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    isSuccess = false;
                }
            } else if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
        if (!isSuccess) {
            return new  Response(300, isAlliance ? getError("io error"): "io error");
        }else{
            return isAlliance ? Response.SUCCESS_ALLIANCE : new Response(context.getInternalUri(writeFile));
        }
    }

    /**
     * Same checks and results as append, but writes raw bytes with no encoding step. Errors from
     * flush or close are swallowed here, so success depends only on whether the open and write
     * succeeded.
     */
    public static Response appendArrayBuffer(ApplicationContext context, String filepath,  byte[] data, boolean isAlliance) throws JSONException{
        Logger.i(TAG, "append: filepath=" + filepath);
        FileOutputStream outputStream = null;
        boolean isSuccess = false;

        if (!InternalFileProvider.canWrite(filepath)) {
            String message="permission denied srcUri " + filepath + " is not writable";
            Logger.d(TAG,message);
            return new Response(300, isAlliance ? getError(message): message);
        }
        File writeFile = context.getUnderlyingFile(filepath);
        if (writeFile == null) {
            String message="no such file or directory can not resolve srcUri " + filepath;
            Logger.d(TAG,message);
            return new Response(300, isAlliance ? getError(message): message);
        }
        if (filepath.endsWith("/") || writeFile.isDirectory()) {
            String message="no such file or directory srcUri " + filepath + " can not be a directory";
            Logger.d(TAG,message);
            return new Response(300, isAlliance ? getError(message): message);
        }

        try {
            outputStream = new FileOutputStream(writeFile, true);
            outputStream.write(data);
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }
        if (!isSuccess) {
            return new  Response(300, isAlliance ? getError("io error"): "io error");
        }else{
            return isAlliance ? Response.SUCCESS_ALLIANCE : new Response(context.getInternalUri(writeFile));
        }
    }
    /**
     * Read check shared by several methods. Null or empty gives false. Any path starting with "/"
     * (for example "/data/x") is accepted without asking InternalFileProvider; every other path is
     * delegated to InternalFileProvider.canGet.
     */
    public static boolean canGet(String path){
        if(TextUtils.isEmpty(path)){
            return false;
        }
        if(path.startsWith("/")){
            return true;
        }

        return InternalFileProvider.canGet(path);
    }
    /**
     * Validates a resolved read target. It throws IOException, not returning a code, so readText
     * and readArrayBuffer map these cases to code 300 in their IOException handlers. It checks
     * resolution and a trailing slash only, not permission.
     */
    public static void checkReadUri(String uri, Uri underlyingUri) throws IOException {
        if (underlyingUri == null) {
            throw new IOException("can not resolve uri " + uri);
        }
        if (uri.endsWith("/")) {
            throw new IOException("uri " + underlyingUri + " can not be a directory");
        }
    }

    /**
     * Write validation used by the writeText and writeBuffer families, in order: writable, then
     * resolvable, then not a directory. The messages start with the same wording as the
     * NO_PERMISSION and NO_FILE prefixes, and callers pass them through as the error text.
     */
    public static void checkWriteUri(String uri, File file) throws IOException {
        if (!InternalFileProvider.canWrite(uri)) {
            throw new IOException("permission denied uri " + uri + " is not writable");
        }
        if (file == null) {
            throw new IOException("no such file or directory can not resolve uri " + uri);
        }
        if (uri.endsWith("/") || file.isDirectory()) {
            throw new IOException("no such file or directory uri " + uri + " can not be a directory");
        }
    }

    /**
     * Copies from a source opened through ContentResolver (a content Uri, not a File) to a
     * destination File. The source is resolved with getUnderlyingUri so the read goes through
     * openInputStream. The destination must be writable and resolvable, and the source uri must
     * not end with "/".
     */
    public static Response copy(ApplicationContext context, String srcUri, String destUri,boolean isAlliance) throws JSONException {
        Logger.i(TAG, "copy: srcUri=" + srcUri + ", dstUri=" + destUri);
        if (!InternalFileProvider.canWrite(destUri)) {
            String message="permission denied dstUri " + destUri + " is not writable";
            Logger.d(TAG,message);
            return new Response(300, isAlliance ? getError(message): message);
        }
        Uri writeUri = context.getUnderlyingUri(srcUri);
        if (writeUri == null) {
            String message="no such file or directory can not resolve srcUri " + srcUri;
            Logger.d(TAG,message);
            return new Response(300, isAlliance ? getError(message): message);
        }
        File desFile = context.getUnderlyingFile(destUri);
        if (desFile == null) {
            String message="no such file or directory can not resolve dstUri" + destUri;
            Logger.d(TAG,message);
            return new Response(300, isAlliance ? getError(message): message);
        }
        if (srcUri.endsWith("/")) {
            String message="no such file or directory srcUri " + srcUri + " can not be a directory";
            Logger.d(TAG,message);
            return new Response(300, isAlliance ? getError(message): message);
        }
        // A destination ending in "/" means "copy into this directory": it must not be an existing
        // plain file, and the file name comes from the source Uri's last segment. For example,
        // srcUri "a/b.txt" with destUri "out/" writes out/b.txt. Without the slash, an existing
        // directory is treated the same way.
        if (destUri.endsWith("/")) {
            if (desFile.exists() && !desFile.isDirectory()) {
                String message="no such file or directory dstUri " + destUri + " exists, but is not a directory";
                Logger.d(TAG,message);
                return new Response(300, isAlliance ? getError(message): message);
            }
            desFile = new File(desFile, writeUri.getLastPathSegment());
        } else {
            if (desFile.isDirectory()) {
                desFile = new File(desFile, writeUri.getLastPathSegment());
            }
        }
        // Missing parent directories are created first, since saving would otherwise fail to open
        // the file. The mkdirs result is not checked; a failure shows up as saveToFile returning
        // false.
        if (!desFile.getParentFile().exists()) {
            desFile.getParentFile().mkdirs();
        }

        boolean saveSuccess = false;
        InputStream inputStream = null;
        try {
            ContentResolver resolver = context.getContext().getContentResolver();
            inputStream = resolver.openInputStream(writeUri);
            saveSuccess = FileUtils.saveToFile(inputStream, desFile);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "copy file failed!", e);
        } finally {
            FileUtils.closeQuietly(inputStream);
        }

        if (saveSuccess) {
            return isAlliance ? Response.SUCCESS_ALLIANCE : new Response(context.getInternalUri(desFile));
        } else {
            return new Response(300, isAlliance ? getError("io error"): "io error");
        }
    }

    /**
     * Deletes one file (never a directory), then prunes parent directories left empty. Only the
     * result of the first delete decides the response; the pruning can fail without affecting it.
     */
    public static Response delete(ApplicationContext context, String uri,boolean isAlliance) throws JSONException {
        Logger.i(TAG, "delete: uri=" + uri);
        if (!InternalFileProvider.canWrite(uri)) {
            String message="fail permission denied uri " + uri + " is not writable";
            Logger.d(TAG,message);
            return new Response(300, isAlliance ? getError(message): message);
        }
        File desFile = context.getUnderlyingFile(uri);
        if (desFile == null) {
            String message="no such file or directory can not resolve uri " + uri;
            Logger.d(TAG,message);
            return new Response(300, isAlliance ? getError(message): message);
        }
        if (uri.endsWith("/") || desFile.isDirectory()) {
            String message="fail operation not permitted uri " + uri + " can not be a directory";
            Logger.d(TAG,message);
            return new Response(300, isAlliance ? getError(message): message);
        }

        boolean deleteSuccess = desFile.delete();
        try {
            String cachePath = context.getCacheDir().getCanonicalPath();
            String filePath = context.getFilesDir().getCanonicalPath();
            String tempPath;
            // Remove emptied parent directories up to the cache or files directory
            for (; ; ) {
                desFile = desFile.getParentFile();
                tempPath = desFile.getCanonicalPath();
                if (tempPath.equals(cachePath) || tempPath.equals(filePath) || !desFile.delete()) {
                    break;
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "getCanonicalPath failed", e);
        }
        if (!deleteSuccess) {
            Logger.e(TAG, "delete file failed");
        }

        if (deleteSuccess) {
            return isAlliance ? Response.SUCCESS_ALLIANCE : Response.SUCCESS;
        }else{
            return new Response(300, isAlliance ? getError("io error"): "io error");
        }
    }

    /**
     * Returns metadata for an existing readable path as the JSON from FileInfo.toJsonObject.
     * Unreadable, unresolvable, missing and null-FileInfo cases each return 300 with their own
     * message.
     */
    public static Response get(ApplicationContext context, String uri,boolean isAlliance) throws JSONException {
        Logger.i(TAG, "get: uri=" + uri);
        if (!canGet(uri)) {
            String message="file not exist uri " + uri + " can not be get";
            Logger.d(TAG,message);
            return new Response(300, isAlliance ? getError(message): message);
        }
        File file = context.getUnderlyingFile(uri);
        if (file == null) {
            String message="can not resolve uri " + uri;
            Logger.d(TAG,message);
            return new Response(300, isAlliance ? getError(message): message);
        }
        if (!file.exists()) {
            String message="file does not exists";
            Logger.e(TAG, message);
            return new Response(300, isAlliance ? getError(message): message);
        }

        FileInfo fileInfo = FileInfo.create(context, file);
        if (fileInfo != null) {
            return new Response(fileInfo.toJsonObject());
        } else {
            String message="null fileInfo";
            Logger.e(TAG, message);
            return new Response(300, isAlliance ? getError(message): message);
        }
    }

    /**
     * Answers "true" or "false" with code 0 for an existing path. A missing or unresolvable path
     * gives 300 rather than "false", so callers must tell the two apart by code.
     */
    public static Response isDirectory(ApplicationContext context, String uri) {
        if (!canGet(uri)) {
            return new Response(300, "No permission");
        }
        File file = context.getUnderlyingFile(uri);
        if (file == null || !file.exists()) {
            return new Response(300, "Directory does not exist");
        }
        if (file.isDirectory()) {
            return new Response(0, "true");
        } else {
            return new Response(0, "false");
        }
    }
    /**
     * Mirror of isDirectory with the answers swapped; anything existing that is not a directory
     * counts as a file. A missing path gives the same 300 message as isDirectory.
     */
    public static Response isFile(ApplicationContext context, String uri) {
        if (!canGet(uri)) {
            return new Response(300, "No permission");
        }
        File file = context.getUnderlyingFile(uri);
        if (file == null || !file.exists()) {
            return new Response(300, "Directory does not exist");
        }
        if (file.isDirectory()) {
            return new Response(0, "false");
        } else {
            return new Response(0, "true");
        }
    }
    /**
     * Creates the directory through FileUtils.mkdirs and returns its internal uri. Any existing
     * path, file or directory, is refused with "Directory already exists" rather than treated as
     * success.
     */
    public static Response mkdir(ApplicationContext context, String uri) {
        if (!InternalFileProvider.canWrite(uri)) {
            return new Response(300, "No permission");
        }
        File file = context.getUnderlyingFile(uri);
        if (file == null) {
            return new Response(300, "Failed to create directory");
        }
        if (!file.exists()) {
            boolean isSuccess = FileUtils.mkdirs(file);
            if (isSuccess) {
                return new Response(context.getInternalUri(file));
            } else {
                return new Response(300, "Failed to create directory");
            }
        } else {
            return new Response(300, "Directory already exists");
        }
    }
    /**
     * Same flow as mkdir, but every error is a getError JSON object; both an existing path and a
     * failed create report HAS_FILE's text.
     */
    public static Response mkdirAlliance(ApplicationContext context, String uri)
            throws JSONException {
        if (!InternalFileProvider.canWrite(uri)) {
            return new Response(300, getError("permission denied "));
        }
        File file = context.getUnderlyingFile(uri);
        if (file == null) {
            return new Response(300, getError(NO_FILE));
        }
        if (!file.exists()) {
            boolean isSuccess = FileUtils.mkdirs(file);
            if (isSuccess) {
                return new Response(context.getInternalUri(file));
            } else {
                return  new Response(300, getError("file already exists "));
            }
        } else {
            return new Response(300, getError("file already exists "));        }
    }
    /**
     * Moves a single file. Both uris must be writable and resolvable, and the source must not be a
     * directory. The destination is resolved the same way as in copy, except that the name comes
     * from srcFile.getName().
     */
    public static Response move(ApplicationContext context, String srcUri, String dstUri) {
        Logger.i(TAG, "move: srcUri=" + srcUri + ", dstUri=" + dstUri);
        if (!InternalFileProvider.canWrite(srcUri)) {
            String message="srcUri " + srcUri + " is not writable";
            Logger.d(TAG,message);
            return new Response(300, message);
        }
        if (!InternalFileProvider.canWrite(dstUri)) {
            String message="dstUri " + dstUri + " is not writable";
            Logger.d(TAG,message);
            return new Response(300, message);
        }
        File srcFile = context.getUnderlyingFile(srcUri);
        if (srcFile == null) {
            String message="can not resolve srcUri " + srcUri;
            Logger.d(TAG,message);
            return new Response(300, message);
        }
        File desFile = context.getUnderlyingFile(dstUri);
        if (desFile == null) {
            String message="can not resolve dstUri" + dstUri;
            Logger.d(TAG,message);
            return new Response(300, message);
        }
        if (srcUri.endsWith("/") || srcFile.isDirectory()) {
            String message="srcUri " + srcUri + " can not be a directory";
            Logger.d(TAG,message);
            return new Response(300, message);
        }
        if (dstUri.endsWith("/")) {
            if (desFile.exists() && !desFile.isDirectory()) {
                String message="dstUri " + dstUri + " exists, but is not a directory";
                Logger.d(TAG,message);
                return new Response(300, message);
            }
            desFile = new File(desFile, srcFile.getName());
        } else {
            if (desFile.isDirectory()) {
                desFile = new File(desFile, srcFile.getName());
            }
        }
        if (!desFile.getParentFile().exists()) {
            desFile.getParentFile().mkdirs();
        }

        // A rename is tried first because it needs no data copy. File.renameTo can fail, for
        // example across mount points, and that falls through to the copy below.
        if (srcFile.renameTo(desFile)) {
            return new Response(context.getInternalUri(desFile));
        } else {
            Logger.e(TAG, "rename file failed");
        }

        // Fall back to copy and delete when rename fails
        boolean isSuccess = FileUtils.copyFile(srcFile, desFile);
        if (!isSuccess) {
            return new Response(300, "io error");
        }

        // By this point the copy has succeeded, so a failed source delete is only logged and the
        // move still reports success; the source file may then remain.
        isSuccess = srcFile.delete();
        if (!isSuccess) {
            Logger.d(TAG, "delete file failed " + desFile);
        }

        return new Response(context.getInternalUri(desFile));
    }
    /**
     * Lists the immediate children of a readable path, each turned into a FileInfo, as
     * FileInfo.toJson of the list. listFiles returns null for a non-directory, a missing path or
     * an I/O error, and all three become "io error". Entry order is whatever listFiles gives,
     * which java.io.File does not fix.
     */
    public static Response list(ApplicationContext context, String uri) {
        Logger.i(TAG, "list: uri=" + uri);
        if (!canGet(uri)) {
            String message="uri " + uri + " can not be listed";
            Logger.d(TAG,message);
            return new Response(300,message);
        }
        File file = context.getUnderlyingFile(uri);
        if (file == null) {
            String message="can not resolve uri " + uri;
            Logger.d(TAG,message);
            return new Response(300,message);
        }
        File[] files = file.listFiles();
        if (files != null) {
            List<FileInfo> fileInfos = new ArrayList<>();
            for (File f : files) {
                FileInfo fileInfo = FileInfo.create(context, f);
                fileInfos.add(fileInfo);
            }
            return new Response(FileInfo.toJson(fileInfos));
        } else {
            String message="can not list file";
            Logger.e(TAG, message);
            return new Response(300, "io error");
        }
    }

    /**
     * Reads the whole content as a string through ContentResolver, so any Uri the context resolves
     * can be read. Exceptions map to codes: FileNotFoundException gives 301, any other IOException
     * (including checkReadUri's) gives 300, and OutOfMemoryError on a large file gives 400. The
     * FileNotFoundException catch must come before IOException because it is a subclass.
     */
    public static Response readText(ApplicationContext context, String uri, String encoding,boolean isAlliance) throws JSONException{
        try {
            Uri readUri = context.getUnderlyingUri(uri);
            checkReadUri(uri, readUri);

            ContentResolver resolver = context.getContext().getContentResolver();
            InputStream inputStream = resolver.openInputStream(readUri);
            String text = FileUtils.readStreamAsString(inputStream, encoding, true);
            JSONObject jsonObject = new JSONObject().put(isAlliance ? ALLIANCE_READ_KEY : ARRAY_BUFFER_KEY, text);
            if(isAlliance){
                jsonObject.put(ARRAY_BUFFER_KEY,text);
            }
            return new Response(jsonObject);
        } catch (FileNotFoundException e) {
            return new Response(301, isAlliance ? getError("no such file or directory "): e.getMessage());
        } catch (IOException e) {
            return new Response(300, isAlliance ? getError(NO_PERMISSION): e.getMessage());
        } catch (OutOfMemoryError e) {
            return new Response(400, isAlliance ? getError("no such file or directory "): e.getMessage());
        } catch (JSONException e) {
            return new Response(300, isAlliance ? getError(NO_FILE): e.getMessage());
        }
    }

    /**
     * Reads bytes starting at offset for length bytes, as interpreted by
     * FileUtils.readStreamAsByteArray, and returns them in an ArrayBufferResponse under "data" or
     * "text". A null array gives 300, with an empty message unless isAlliance is true. The error
     * codes match readText.
     */
    public static Response readArrayBuffer(ApplicationContext context, String uri, int offset, int length, boolean isAlliance) throws JSONException{
        try {
            Uri readUri = context.getUnderlyingUri(uri);
            checkReadUri(uri, readUri);

            ContentResolver resolver = context.getContext().getContentResolver();
            InputStream inputStream = resolver.openInputStream(readUri);
            byte[] array = FileUtils.readStreamAsByteArray(inputStream, offset, length, true);
            if(array == null){
                return new Response(300, isAlliance ? getError(NO_FILE): "");
            }
            return new ArrayBufferResponse(array, isAlliance ? ALLIANCE_READ_KEY : ARRAY_BUFFER_KEY);
        } catch (FileNotFoundException e) {
            return new Response(301, isAlliance ? getError(NO_FILE) : e.getMessage());
        } catch (IOException e) {
            return new Response(300, isAlliance ? getError(NO_PERMISSION): e.getMessage());
        } catch (OutOfMemoryError e) {
            return new Response(400, isAlliance ? getError(NO_FILE): e.getMessage());
        }
    }

    /**
     * Returns only the child names, non-recursively, as {"files": [...]}. There is no permission
     * check, only existence. An unresolvable or missing path gives the no-such-file error, and a
     * plain file gives "fail not a directory".
     */
    public static Response readDir(ApplicationContext context, String uri)
            throws JSONException{
        File file = context.getUnderlyingFile(uri);
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                File[] files = file.listFiles();
                if (files == null) {
                    return new Response(300, getError("io error"));
                }
                for (int i = 0; i < files.length; i++) {
                    jsonArray.put(files[i].getName());
                }
                jsonObject.put("files", jsonArray);

                return new Response(jsonObject);
            } else {
                return new Response(300, getError("fail not a directory"));
            }
        }
        return new Response(300, getError("no such file or directory "));
    }

    /**
     * The source check calls InternalFileProvider.canGet directly, not FileStorage.canGet, so
     * paths starting with "/" are not automatically accepted here. Unlike move, there is no copy
     * fallback and no parent creation, so the call succeeds only when File.renameTo does. A null
     * destination also reports failure.
     */
    public static Response rename(ApplicationContext context, String oldUri, String newUri,boolean isAlliance)
            throws JSONException {
        if (!InternalFileProvider.canGet(oldUri)) {
           return new Response(300, isAlliance ? getError(NO_PERMISSION): "No permission to read src file");


        }
        File srcFile = context.getUnderlyingFile(oldUri);
        if (srcFile == null || !srcFile.exists()) {
            return new Response(300, isAlliance ? getError(NO_FILE) : "Src file does not exist");

        }
        if (!InternalFileProvider.canWrite(newUri)) {
            return new Response(300, isAlliance ? getError(NO_PERMISSION): "No permission to write dest file");

        }
        File destFile = context.getUnderlyingFile(newUri);
        boolean isSuccess = destFile != null && srcFile.renameTo(destFile);
        if (isSuccess) {
            return isAlliance ? Response.SUCCESS_ALLIANCE : new Response(context.getInternalUri(destFile));
        }
       return new Response(300, isAlliance ? getError(NO_FILE): "Failed to rename");

    }
    /**
     * Removes a path with FileUtils.rmRF. On the isAlliance path, a directory is first listed: a
     * null listing gives "io error", and a non-empty directory with isRecursive false gives
     * "directory not empty". The other path calls rmRF immediately, whatever isRecursive says. A
     * non-directory path skips the emptiness checks on both paths.
     */
    public static Response rmdir(ApplicationContext context, String uri,boolean isAlliance,boolean isRecursive)
            throws JSONException {
        if (!InternalFileProvider.canWrite(uri)) {
            return new Response(300, isAlliance ? getError(NO_PERMISSION) : "No permission");

        }
        File file = context.getUnderlyingFile(uri);
        if (file == null || !file.exists()) {
            return new Response(300, isAlliance ? getError(NO_PERMISSION) : "Directory does not exist");

        }

        if(isAlliance) {
            File[] files = file.listFiles();
            if (file.isDirectory() && files == null) {
                return new Response(300, getError("io error"));
            }
            if (file.isDirectory() && files.length > 0 && !isRecursive) {
                return new Response(300, getError("directory not empty"));
            }

            boolean isSuccess = FileUtils.rmRF(file);
            if (isSuccess) {
                return isAlliance ? Response.SUCCESS_ALLIANCE : new Response(context.getInternalUri(file));
            }

            return new Response(300, getError(NO_FILE));

        }else{
            boolean isSuccess = FileUtils.rmRF(file);
            if (isSuccess) {
                return new Response(context.getInternalUri(file));
            }
            return new Response(300, "Failed to delete directory");
        }
    }
    /**
     * Extracts an existing readable archive into a writable destination through ZipUtils.unzip.
     * Success returns the integer 0 as data; an unresolvable destination or a failed unzip gives
     * "Failed to unzip".
     */
    public static Response unzip(ApplicationContext context, String src, String dest) {
        if (!canGet(src)) {
            return new Response(300, "No permission to read src file");
        }

        File srcFile = context.getUnderlyingFile(src);
        if (srcFile == null || !srcFile.exists()) {
            return new Response(300, "Src file does not exist");
        }
        if (!InternalFileProvider.canWrite(dest)) {
            return new Response(300, "No permission to write dest file");
        }
        File destFile = context.getUnderlyingFile(dest);
        boolean isSuccess = destFile != null && ZipUtils.unzip(srcFile, destFile);
        if (isSuccess) {
            return new Response(Integer.valueOf(0));
        }
        return new Response(300, "Failed to unzip");
    }

    /**
     * Moves a temporary file, which InternalFileProvider.isTempUri must accept, into a writable
     * location, and returns {"savedFilePath": internal uri}. Destination resolution, the rename
     * attempt and the copy-then-delete fallback follow move. All errors are getError objects.
     */
    public static Response saveFile(ApplicationContext context, String src, String dest)throws JSONException{
        Logger.i(TAG, "saveFile: tempFilePath=" + src + ", filePath=" + dest);

        if (!InternalFileProvider.isTempUri(src)) {
            String message="tempFilePath " + src + " is not writable";
            Logger.d(TAG,message);
            return new Response(300, getError(NO_PERMISSION + message));
        }

        if (!InternalFileProvider.canWrite(dest)) {
            String message="filePath " + dest + " is not writable";
            Logger.d(TAG,message);
            return new Response(300, getError(NO_PERMISSION + message));
        }
        File srcFile = context.getUnderlyingFile(src);
        if (srcFile == null) {
            String message="can not resolve srcUri " + src;
            Logger.d(TAG,message);
            return new Response(300, getError(NO_FILE +message));

        }
        File desFile = context.getUnderlyingFile(dest);
        if (desFile == null) {
            String message="can not resolve dstUri" + dest;
            Logger.d(TAG,message);
            return new Response(300, getError(NO_FILE + message));

        }
        if (src.endsWith("/") || srcFile.isDirectory()) {
            String message="tempFilePath file not exist " + src + " can not be a directory";
            Logger.d(TAG,message);
            return new Response(300, getError(message));


        }
        // For example, src naming temp file "x.png" with dest "saved/" produces saved/x.png. A
        // dest without the slash that names an existing directory gets the same treatment.
        if (dest.endsWith("/")) {
            if (desFile.exists() && !desFile.isDirectory()) {
                String message="filePath " + dest + " exists, but is not a directory";
                Logger.d(TAG,message);
                return new Response(300, getError( message));


            }
            desFile = new File(desFile, srcFile.getName());
        } else {
            if (desFile.isDirectory()) {
                desFile = new File(desFile, srcFile.getName());
            }
        }
        if (!desFile.getParentFile().exists()) {
            desFile.getParentFile().mkdirs();
        }

        if (srcFile.renameTo(desFile)) {
            JSONObject jo = new JSONObject();
            jo.put("savedFilePath", context.getInternalUri(desFile));
            return new Response(jo);
        } else {
            Logger.e(TAG, "rename file failed");
        }

        // Fall back to copy and delete when rename fails
        boolean isSuccess = FileUtils.copyFile(srcFile, desFile);
        if (!isSuccess) {
            return new Response(300, getError("io error"));
        }

        isSuccess = srcFile.delete();
        if (!isSuccess) {
            Logger.d(TAG, "delete file failed " + desFile);
        }

        JSONObject jo = new JSONObject();
        jo.put("savedFilePath", context.getInternalUri(desFile));
        return new Response(jo);
    }


    /**
     * Writes length bytes from buffer, replacing the target, as FileUtils.saveToFile does.
     * checkWriteUri must come first: it rejects a null file, which getParentFile below would
     * otherwise dereference.
     */
    public static Response writeBuffer(ApplicationContext context, String uri, ByteBuffer buffer, int length) {
        File file = context.getUnderlyingFile(uri);
        try {
            checkWriteUri(uri, file);
        } catch (IOException e) {
            return new Response(300, e.getMessage());
        }
        // Missing parent directories are created so that writing a path like "a/b/c.bin" works
        // when a/b does not exist yet.
        if (!file.getParentFile().exists()) {
            FileUtils.mkdirs(file.getParentFile());
        }
        boolean isSuccess = FileUtils.saveToFile(buffer, length, file);
        if (isSuccess) {
            return Response.SUCCESS;
        }
        return new Response(300, "io error");
    }
    /**
     * isAlliance is passed through to FileUtils.saveToFileAlliance. Validation errors become
     * getError objects, and a failed save returns 300 with Boolean false as its data rather than a
     * message.
     */
    public static Response writeBufferAlliance(ApplicationContext context, String uri, byte[] buffer
            , boolean isAlliance) throws JSONException {
        File file = context.getUnderlyingFile(uri);
        try {
            checkWriteUri(uri, file);
        } catch (IOException e) {
            return new Response(300, getError(e.getMessage()));
        }
        if (!file.getParentFile().exists()) {
            FileUtils.mkdirs(file.getParentFile());
        }
        boolean isSuccess = FileUtils.saveToFileAlliance(buffer, file, isAlliance);
        if (isSuccess) {
             return Response.SUCCESS_ALLIANCE;
        }else {
            return new Response(300, Boolean.valueOf(false));
        }
    }
    /**
     * Encodes the text with the named charset and writes the bytes, replacing the file. Parents
     * are created before encoding, so an unsupported encoding returns 202 but may leave newly made
     * directories behind.
     */
    public static Response writeText(ApplicationContext context, String uri, String text, String encoding) {
        File file = context.getUnderlyingFile(uri);
        try {
            checkWriteUri(uri, file);
        } catch (IOException e) {
            return new Response(300, e.getMessage());
        }
        if (!file.getParentFile().exists()) {
            FileUtils.mkdirs(file.getParentFile());
        }
        try {
            boolean isSuccess = FileUtils.saveToFile(text.getBytes(encoding), file);
            if (isSuccess) {
                return Response.SUCCESS;
            }
            return new Response(300, "io error");
        } catch (UnsupportedEncodingException e) {
            return new Response(202,
                    "Unsupported Encoding : " + encoding);
        }
    }
    /**
     * Same as writeText, with getError-wrapped errors and Response.SUCCESS_ALLIANCE on success;
     * the write goes through FileUtils.saveToFileAlliance.
     */
    public static Response writeTextAlliance(ApplicationContext context, String uri, String text
            ,  String encoding, boolean isAlliance) throws JSONException {
        File file = context.getUnderlyingFile(uri);
        try {
            checkWriteUri(uri, file);
        } catch (IOException e) {
            return new Response(300, getError(e.getMessage()));
        }
        if (!file.getParentFile().exists()) {
            FileUtils.mkdirs(file.getParentFile());
        }
        try {
            boolean isSuccess = FileUtils.saveToFileAlliance(text.getBytes(encoding), file, isAlliance);
            if (isSuccess) {
                return Response.SUCCESS_ALLIANCE;

            }
            return new Response(300, getError("io error"));
        } catch (UnsupportedEncodingException e) {
            return new Response(202,
                    getError("Unsupported Encoding : " + encoding));
        }
    }

    /**
     * Wraps a message in a JSON object under the {@code errMsg} key.
     */
    public static JSONObject getError(String msg) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put(ERRMSG, msg);
        return jo;
    }

    /**
     * Chooses the stat format by file type. Every call into getStat passes true, so those results
     * use the "stats" key. A directory with isAlliance true instead gets FileUtils.getStatusMap
     * under "stats". A missing or unresolvable path returns the no-such-file error before any stat
     * is taken.
     */
    public static Response getStatSync(ApplicationContext context, String uri,boolean isAlliance) throws JSONException {
        File file = context.getUnderlyingFile(uri);
        if (file != null) {

            if (!file.exists()) {
                return new Response(300, getError(NO_FILE));
            }
            if (file.isFile()) {
                return getStat(context, uri, true);
            } else if (file.isDirectory()) {
                if (isAlliance) {
                    JSONObject statusMap = FileUtils.getStatusMap(context, file);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("stats", statusMap);
                    return new Response(jsonObject);
                } else {
                    return getStat(context, uri, true);
                }
            } else {
                return getStat(context, uri, true);
            }
        } else {
            return new Response(300, getError(NO_FILE));
        }
    }

    /**
     * Resolves the uri again and wraps FileUtils.getStatus under "stats" or "stat", chosen by the
     * flag. There is no existence check here, so a missing path still reaches FileUtils.getStatus.
     */
    public static Response getStat(ApplicationContext context, String uri,boolean isAlliance) throws JSONException{
        File file = context.getUnderlyingFile(uri);
        if (file != null) {
            JSONObject stats = FileUtils.getStatus(file);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(isAlliance ? "stats" : "stat", stats);
            return new Response(jsonObject);
        }
        return new Response(300, getError(NO_FILE));
    }

}
