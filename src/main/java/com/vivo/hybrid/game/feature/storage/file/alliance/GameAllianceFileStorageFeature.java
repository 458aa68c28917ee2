/*
 * Exposes local file operations to game scripts as the bridge feature game.alliance.file.
 * invokeInner routes each Request by its action name to a handler. The handler reads paths and
 * options from the request parameters and answers missing values with a 202 Response; otherwise it
 * passes the work, with the application context, to static FileStorage helpers. Asynchronous
 * handlers return nothing and deliver their Response through the request's callback, after which
 * invokeInner returns Response.SUCCESS. Synchronous handlers return their Response straight out of
 * invokeInner. Write, read and append branch on the encoding parameter between a text path fed
 * from the JSON parameters and a binary path fed from an ArrayBufferRequest.
 */
package com.vivo.hybrid.game.feature.storage.file.alliance;

import android.text.TextUtils;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.GameMultiInstanceFeature;
import com.vivo.hybrid.game.feature.storage.file.FileStorage;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import util.Logger;
import common.base.feature.bridge.data.ArrayBufferRequest;
import shared.sdk.game.engine.bridge.Dispatcher;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers each action name with its bridge mode: names ending in Sync are SYNC and the rest
 * ASYNC. This must agree with invokeInner, where SYNC cases return the handler's Response and
 * ASYNC cases answer through the callback. unzip, removeSavedFile, getFileInfo and deleteFile have
 * only an asynchronous form.
 */
@FeatureAnnotation(name = GameAllianceFileStorageFeature.FEATURE_NAME, scope = FeatureAnnotation.Scope.LOCAL,
    actions = {
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_ACCESS, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_ACCESS_SYNC, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_APPEND_FILE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_APPEND_FILE_SYNC, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_COPYFILE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_COPYFILE_SYNC, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_GETFILE_INFO, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_MKDIR, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_MKDIR_SYNC, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_READ_FILE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_READ_FILE_SYNC, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_RENAME, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_RENAME_SYNC, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_RMDIR, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_RMDIR_SYNC, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_UNLINK, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_UNLINK_SYNC, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_UNZIP, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_WRITEFILE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_WRITEFILE_SYNC, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_READDIR, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_READDIR_SYNC, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_SAVE_FILE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_SAVE_FILE_SYNC, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_REMOVE_FILE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_STAT, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_STAT_SYNC, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameAllianceFileStorageFeature.ACTION_DELETE, mode = Extension.Mode.ASYNC)})
public class GameAllianceFileStorageFeature extends GameMultiInstanceFeature {

    // Instance log tag, passed to Logger.error when the asynchronous rmdir and stat handlers catch
    // a JSONException from FileStorage.
    public String TAG = "GameAllianceFileStorageFeature";

    // Used both in the feature annotation and by getName, so the registered name and the reported
    // name stay the same.
    public static final String FEATURE_NAME = "game.alliance.file";
    // 移除文件保存
    public static final String ACTION_REMOVE_FILE = "removeSavedFile";
    // 异步保存临时文件到本地
    public static final String ACTION_SAVE_FILE = "saveFile";
    // 同步保存临时文件到本地
    public static final String ACTION_SAVE_FILE_SYNC = "saveFileSync";
    // 异步读取本地文件夹内容
    public static final String ACTION_READDIR = "readdir";
    // 同步读取本地文件夹内容
    public static final String ACTION_READDIR_SYNC = "readdirSync";
    // 异步写入本地文件
    public static final String ACTION_WRITEFILE = "writeFile";
    // 同步写入本地文件
    public static final String ACTION_WRITEFILE_SYNC = "writeFileSync";
    // 异步解压文件
    public static final String ACTION_UNZIP = "unzip";
    // 异步删除本地文件
    public static final String ACTION_UNLINK = "unlink";
    // 异步删除本地文件
    public static final String ACTION_DELETE = "deleteFile";
    // 同步删除本地文件
    public static final String ACTION_UNLINK_SYNC = "unlinkSync";
    // 异步删除本地文件夹
    public static final String ACTION_RMDIR = "rmdir";
    // 同步删除本地文件夹
    public static final String ACTION_RMDIR_SYNC = "rmdirSync";
    // 异步修改文件名称
    public static final String ACTION_RENAME = "rename";
    // 同步修改文件名称
    public static final String ACTION_RENAME_SYNC = "renameSync";
    // 异步读取本地文件内容
    public static final String ACTION_READ_FILE = "readFile";
    // 同步读取本地文件内容
    public static final String ACTION_READ_FILE_SYNC = "readFileSync";
    // 异步创建本地文件夹
    public static final String ACTION_MKDIR = "mkdir";
    // 同步创建本地文件夹
    public static final String ACTION_MKDIR_SYNC = "mkdirSync";
    // 异步获取文件在文件系统中的状态
    public static final String ACTION_STAT = "stat";
    // 同步获取文件在文件系统中的状态
    public static final String ACTION_STAT_SYNC = "statSync";
    // 异步检查路径是否可访问
    public static final String ACTION_ACCESS = "access";
    // 同步检查路径是否可访问
    public static final String ACTION_ACCESS_SYNC = "accessSync";
    // 异步追加文件内容
    public static final String ACTION_APPEND_FILE = "appendFile";
    // 同步追加文件内容
    public static final String ACTION_APPEND_FILE_SYNC = "appendFileSync";
    // 异步复制文件
    public static final String ACTION_COPYFILE = "copyFile";
    // 同步复制文件
    public static final String ACTION_COPYFILE_SYNC = "copyFileSync";
    // 异步获取文件信息
    public static final String ACTION_GETFILE_INFO = "getFileInfo";

    // 临时文件路径
    public static final String PARAMS_TEMP_PATH = "tempFilePath";
    // 文件路径
    public static final String PARAMS_FILE_PATH = "filePath";
    // ZIP文件路径
    public static final String PARAMS_ZIP_PATH = "zipFilePath";
    // 解压目标路径
    public static final String PARAMS_TARGET_PATH = "targetPath";
    // 文件夹路径
    public static final String PARAMS_DIR_PATH = "dirPath";
    // 文件内容
    public static final String PARAMS_DATA = "data";
    // 文件内容编码格式
    public static final String PARAMS_ENCODING = "encoding";
    // 是否在尾部添加
    public static final String PARAMS_APPEND = "append";
    // 是否递归
    public static final String PARAMS_RECURSIVE = "recursive";
    // 修改文件名称的原始文件名
    public static final String PARAMS_OLD_PATH = "oldPath";
    // 修改文件名称的新文件名
    public static final String PARAMS_NEW_PATH = "newPath";
    // 文件读写位置
    public static final String PARAMS_POSITION = "position";
    // 文件读取大小
    public static final String PARAMS_LENGTH = "length";
    //操作文件path
    public static final String PARAMS_PATH = "path";
    //操作文件拷贝源path
    public static final String PARAMS_SRC_PATH = "srcPath";
    //操作文件拷贝目标path
    public static final String PARAMS_DEST_PATH = "destPath";
    //操作文件uri
    public static final String PARAMS_URI = "uri";

    // The name given here goes to the superclass, but getName below ignores it and always reports
    // FEATURE_NAME.
    public GameAllianceFileStorageFeature(final String name) {
        super(name);
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Executor getExecutor(final Request request) {
        // Every action, whatever its mode, gets the same shared background executor from this
        // override.
        return Dispatcher.DEFAULT_EXECUTOR;
    }

    // For SYNC actions the handler's Response is the real result. For ASYNC actions the handler
    // has already sent its result through the callback, and the Response.SUCCESS returned at the
    // end only acknowledges the call. A JSONException from parameter parsing or from FileStorage
    // leaves this method unless the handler itself catches it.
    @Override
    public Response invokeInner(final Request request) throws JSONException {
        // A String switch compares with equals, so a null action throws NullPointerException here.
        // An action not listed reaches default, gets Response.SUCCESS and has no callback sent.
        switch (request.getAction()) {
            case ACTION_SAVE_FILE:
                //异步保存临时文件到本地
                doSaveFile(request);
                // The case uses break rather than return because the async handler has already
                // called the callback; control falls through to the shared Response.SUCCESS below.
                break;
            case ACTION_SAVE_FILE_SYNC:
                //同步保存临时文件到本地
                return doSaveFileSync(request);
            case ACTION_READDIR:
                //异步读取本地文件夹内容
                doReadDir(request);
                break;
            case ACTION_READDIR_SYNC:
                //同步读取本地文件夹内容
                return doReadDirSync(request);
            case ACTION_WRITEFILE:
                //异步写入本地文件
                doWriteDispatch(request);
                break;
            case ACTION_WRITEFILE_SYNC:
                //同步写入本地文件
                return doWriteDispatchSync(request);
            case ACTION_UNZIP:
                //异步解压文件
                doUnzip(request);
                break;
            case ACTION_REMOVE_FILE:
                //移除文件保存
                doRemoveFile(request);
                break;
            case ACTION_UNLINK:
                //异步删除文件
                doDeleteAlliance(request);
                break;
            case ACTION_UNLINK_SYNC:
                //同步删除文件
                return deDeleteSync(request);
            case ACTION_COPYFILE:
                //异步复制文件
                doCopy(request);
                break;
            case ACTION_COPYFILE_SYNC:
                //同步复制文件
                return doCopySync(request);
            case ACTION_RMDIR:
                //异步删除本地文件夹
                doRmdir(request);
                break;
            case ACTION_RMDIR_SYNC:
                //同步删除本地文件夹
                return doRmdirSync(request);
            case ACTION_RENAME:
                //异步修改文件名称
                doRenameFile(request);
                break;
            case ACTION_RENAME_SYNC:
                //同步修改文件名称
                return doRenameFileSync(request);
            case ACTION_READ_FILE:
                //异步读取本地文件内容
                doReadDispatch(request);
                break;
            case ACTION_READ_FILE_SYNC:
                //同步读取本地文件内容
                return doReadDispatchSync(request);
            case ACTION_APPEND_FILE:
                //异步追加文件内容
                doAppendDispatch(request);
                break;
            case ACTION_APPEND_FILE_SYNC:
                //同步追加文件内容
                return doAppendDispatchSync(request);
            case ACTION_MKDIR:
                //异步创建本地文件夹
                doMkdir(request);
                break;
            case ACTION_MKDIR_SYNC:
                //同步创建本地文件夹
                return doMkdirSync(request);
            case ACTION_STAT:
                //异步获取文件在文件系统中的状态
                doGetStat(request);
                break;
            case ACTION_STAT_SYNC:
                //同步获取文件在文件系统中的状态
                return doGetStatSync(request);
            case ACTION_ACCESS:
                //异步检查路径是否可访问
                doAccess(request);
                break;
            case ACTION_ACCESS_SYNC:
                //同步检查路径是否可访问
                return doAccessSync(request);
            // These two labels are literals equal to ACTION_GETFILE_INFO and ACTION_DELETE, so
            // editing either constant would not change what is matched here.
            case "getFileInfo":
                //异步获取文件信息
                doGet(request);
                break;
            case "deleteFile":
                //异步删除文件
                doDelete(request);
                break;
            default:
                break;
        }
        return Response.SUCCESS;
    }

    /**
     * 异步保存临时文件到本地
     *
     * @param request Request
     * @throws JSONException
     */
    private void doSaveFile(final Request request) throws JSONException {
        // optString yields an empty string for a missing key, so the TextUtils.isEmpty checks
        // below catch both absent and blank values. When both paths are missing, only tempFilePath
        // is reported.
        JSONObject params = request.getJSONParams();
        String tempFilePath = params.optString(PARAMS_TEMP_PATH);
        String filePath = params.optString(PARAMS_FILE_PATH);
        if (TextUtils.isEmpty(tempFilePath)) {
            request.getCallback().callback(new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_TEMP_PATH + " not define")));
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            request.getCallback().callback(new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_FILE_PATH + " not define")));
            return;
        }
        // Whatever FileStorage.saveFile returns, success or error, is forwarded unchanged to the
        // callback.
        Response response = FileStorage.saveFile(request.getApplicationContext(), tempFilePath, filePath);
        request.getCallback().callback(response);
    }

    /**
     * 同步保存临时文件到本地
     *
     * @param request Request
     * @return Response
     * @throws JSONException
     */
    private Response doSaveFileSync(final Request request) throws JSONException {
        // Runs the same checks and the same FileStorage.saveFile call as doSaveFile, but every
        // outcome is returned to invokeInner instead of going through the callback.
        JSONObject params = request.getJSONParams();
        String tempFilePath = params.optString(PARAMS_TEMP_PATH);
        String filePath = params.optString(PARAMS_FILE_PATH);
        if (TextUtils.isEmpty(tempFilePath)) {
            return new Response(202,
                    FileStorage.getError("no such file or directory " + PARAMS_TEMP_PATH + " not define"));
        }
        if (TextUtils.isEmpty(filePath)) {
            return new Response(202,
                    FileStorage.getError("no such file or directory " + PARAMS_FILE_PATH + " not define"));
        }
        return FileStorage.saveFile(request.getApplicationContext(), tempFilePath, filePath);
    }

    /**
     * 异步读取本地文件夹内容
     *
     * @param request Request
     * @throws JSONException
     */
    private void doReadDir(final Request request) throws JSONException {
        // dirPath is the only parameter read. The Response built by FileStorage.readDir is passed
        // to the callback as is.
        String dirPath = request.getJSONParams().optString(PARAMS_DIR_PATH);
        if (TextUtils.isEmpty(dirPath)) {
            request.getCallback().callback(new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_DIR_PATH + " not define")));
            return;
        }
        Response response = FileStorage.readDir(request.getApplicationContext(), dirPath);
        request.getCallback().callback(response);
    }

    /**
     * 同步读取本地文件夹内容
     *
     * @param request Request
     * @return Response
     * @throws JSONException
     */
    private Response doReadDirSync(final Request request) throws JSONException {
        // Synchronous twin of doReadDir; the 202 error or the FileStorage.readDir result becomes
        // the return value of invokeInner.
        String dirPath = request.getJSONParams().optString(PARAMS_DIR_PATH);
        if (TextUtils.isEmpty(dirPath)) {
            return new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_DIR_PATH + " not define"));
        }
        return FileStorage.readDir(request.getApplicationContext(), dirPath);
    }

    /**
     * 异步写入本地文件
     *
     * @param request Request
     * @throws JSONException
     */
    private void doWriteDispatch(final Request request) throws JSONException {
        // The encoding parameter doubles as the format switch. Only the value binary, in any
        // letter case, selects the byte writer. A missing key defaults to UTF-8 and selects the
        // text writer, as does any other value such as base64.
        JSONObject params = request.getJSONParams();
        String responseType = params.optString(PARAMS_ENCODING, "UTF-8");
        Response response;
        if ("binary".equalsIgnoreCase(responseType)) {
            response = doWriteArrayBuffer(request);
        } else {
            response = doWriteText(request);
        }

        request.getCallback().callback(response);
    }

    /**
     * 同步写入本地文件
     *
     * @param request Request
     * @return Response
     * @throws JSONException
     */
    private Response doWriteDispatchSync(final Request request) throws JSONException {
        // Same encoding switch as doWriteDispatch; the chosen writer's Response is returned
        // instead of sent.
        JSONObject params = request.getJSONParams();
        String responseType = params.optString(PARAMS_ENCODING, "UTF-8");
        if ("binary".equalsIgnoreCase(responseType)) {
            return doWriteArrayBuffer(request);
        } else {
            return doWriteText(request);
        }
    }

    // Text write: filePath and data come from the JSON params, append defaults to false, and
    // encoding is passed on unchanged. For example, encoding ascii reaches
    // FileStorage.writeTextAlliance as ascii.
    private Response doWriteText(final Request request) throws JSONException {
        JSONObject params = request.getJSONParams();
        String filePath = params.optString(PARAMS_FILE_PATH);
        String data = params.optString(PARAMS_DATA);
        boolean append = params.optBoolean(PARAMS_APPEND, false);
        String encoding = params.optString(PARAMS_ENCODING, "UTF-8");
        if (TextUtils.isEmpty(filePath)) {
            return new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_FILE_PATH + " not define"));
        }
        // An empty data string is refused here, so FileStorage.writeTextAlliance is never called
        // with empty text from this path.
        if (TextUtils.isEmpty(data)) {
            return new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_DATA + " not define"));
        }
        return FileStorage.writeTextAlliance(request.getApplicationContext(), filePath, data, encoding, append);
    }

    // Binary write. filePath is checked before the ArrayBufferRequest cast, so a request without
    // filePath gets a 202 even when it is not an ArrayBufferRequest.
    private Response doWriteArrayBuffer(final Request request) throws JSONException {
        JSONObject params = request.getJSONParams();
        String filePath = params.optString(PARAMS_FILE_PATH);
        boolean append = params.optBoolean(PARAMS_APPEND, false);
        // position defaults to 0 when absent and decides which of the two FileStorage writers
        // below is called.
        int position = params.optInt(PARAMS_POSITION, 0);
        if (TextUtils.isEmpty(filePath)) {
            return new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_FILE_PATH + " not define"));
        }
        // Binary payloads are not part of the JSON params; they come from the request's byte
        // attachments. Binary encoding therefore requires the request to be an ArrayBufferRequest,
        // otherwise this cast throws ClassCastException.
        byte[] data = ((ArrayBufferRequest) request).getArrayBuffer(PARAMS_DATA);
        if (data == null || data.length <= 0) {
            return new Response(202,
                    FileStorage.getError("data " + PARAMS_DATA + " empty"));
        }
        // A positive position sends the bytes, wrapped in a ByteBuffer, to
        // FileStorage.writeBuffer, and the append flag is not used. A position of 0 or below goes
        // to writeBufferAlliance, which gets append instead. Example: position 16 with append true
        // calls writeBuffer with 16; position 0 with append true calls writeBufferAlliance with
        // true.
        if (position > 0) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            return FileStorage.writeBuffer(request.getApplicationContext(), filePath, buffer, position);
        } else {
            return FileStorage.writeBufferAlliance(request.getApplicationContext(), filePath, data, append);
        }
    }

    /**
     * 异步读取本地文件内容
     *
     * @param request Request
     * @throws JSONException
     */
    private void doReadDispatch(final Request request) throws JSONException {
        // Unlike the write and append dispatchers, a missing encoding here defaults to binary, so
        // a request carrying only filePath returns bytes. Text is read only when encoding is
        // present and is something other than binary.
        JSONObject params = request.getJSONParams();
        String responseType = params.optString(PARAMS_ENCODING, "binary");
        Response response;
        if ("binary".equalsIgnoreCase(responseType)) {
            response = doReadArrayBuffer(request);
        } else {
            response = doReadText(request);
        }
        request.getCallback().callback(response);
    }

    /**
     * 同步读取本地文件内容
     *
     * @param request Request
     * @return Response
     * @throws JSONException
     */
    private Response doReadDispatchSync(final Request request) throws JSONException {
        // Same default of binary as doReadDispatch; the chosen reader's Response is returned
        // directly.
        JSONObject params = request.getJSONParams();
        String responseType = params.optString(PARAMS_ENCODING, "binary");
        if ("binary".equalsIgnoreCase(responseType)) {
            return doReadArrayBuffer(request);
        } else {
            return doReadText(request);
        }
    }

    // Text read: reads filePath and encoding and passes them, with the literal true, to
    // FileStorage.readText. position and length are not read on this path.
    private Response doReadText(final Request request) throws JSONException {
        JSONObject params = request.getJSONParams();
        String filePath = params.optString(PARAMS_FILE_PATH);
        String encoding = params.optString(PARAMS_ENCODING, "UTF-8");
        if (TextUtils.isEmpty(filePath)) {
            return new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_FILE_PATH + " not define"));
        }
        return FileStorage.readText(request.getApplicationContext(), filePath, encoding, true);
    }

    // Byte read from an offset. With neither position nor length given,
    // FileStorage.readArrayBuffer is asked for position 0 and length Integer.MAX_VALUE.
    private Response doReadArrayBuffer(final Request request) throws JSONException {
        JSONObject params = request.getJSONParams();
        String filePath = params.optString(PARAMS_FILE_PATH);
        int position = params.optInt(PARAMS_POSITION, 0);
        int length = params.optInt(PARAMS_LENGTH, Integer.MAX_VALUE);
        if (TextUtils.isEmpty(filePath)) {
            return new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_FILE_PATH + " not define"));
        }
        // Negative offsets and lengths are refused before FileStorage is reached. Zero passes for
        // both, so position 0 with length 0 is accepted here.
        if (position < 0) {
            return new Response(202, FileStorage.getError("Invalid position"));
        }
        if (length < 0) {
            return new Response(202, FileStorage.getError("Invalid length"));
        }
        return FileStorage.readArrayBuffer(request.getApplicationContext(), filePath, position, length, true);
    }

    /**
     * 异步解压文件
     *
     * @param request Request
     * @throws JSONException
     */
    private void doUnzip(final Request request) throws JSONException {
        // Both zipFilePath and targetPath are required, checked in that order. The 202 body here
        // is the plain message string rather than one built by FileStorage.getError.
        JSONObject params = request.getJSONParams();
        String zipFilePath = params.optString(PARAMS_ZIP_PATH);
        if (TextUtils.isEmpty(zipFilePath)) {
            request.getCallback().callback(new Response(202, PARAMS_ZIP_PATH + " not define"));
            return;
        }
        String targetPath = params.optString(PARAMS_TARGET_PATH);
        if (TextUtils.isEmpty(targetPath)) {
            request.getCallback().callback(new Response(202, PARAMS_TARGET_PATH + " not define"));
            return;
        }
        Response response = FileStorage.unzip(request.getApplicationContext(), zipFilePath, targetPath);
        request.getCallback().callback(response);
    }

    /**
     * 移除文件保存
     *
     * @param request Request
     * @throws JSONException
     */
    private void doRemoveFile(final Request request) throws JSONException {
        // removeSavedFile reads filePath and reuses FileStorage.rmdir with both boolean flags
        // false. The rmdir actions pass true and the caller's recursive value instead.
        String filePath = request.getJSONParams().optString(PARAMS_FILE_PATH);
        if (TextUtils.isEmpty(filePath)) {
            request.getCallback().callback(new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_FILE_PATH + " not define")));
            return;
        }
        Response response = FileStorage.rmdir(request.getApplicationContext(), filePath, false, false);
        request.getCallback().callback(response);
    }

    // Asynchronous unlink: filePath goes to FileStorage.delete with the flag true, the same call
    // deDeleteSync makes. The deleteFile action uses doDelete, which reads uri and passes false.
    private void doDeleteAlliance(final Request request) throws JSONException {
        String filePath = request.getJSONParams().optString(PARAMS_FILE_PATH);
        if (TextUtils.isEmpty(filePath)) {
            request.getCallback().callback(new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_FILE_PATH + " not define")));
            return;
        }
        Response response = FileStorage.delete(request.getApplicationContext(), filePath, true);
        request.getCallback().callback(response);
    }

    /**
     * 异步删除本地文件夹
     *
     * @param request Request
     * @throws JSONException
     */
    private void doRmdir(final Request request) throws JSONException {
        // Reads dirPath and recursive. optBoolean without a default gives false when recursive is
        // missing, so a plain rmdir passes recursive false to FileStorage.rmdir.
        JSONObject params = request.getJSONParams();
        String dirPath = params.optString(PARAMS_DIR_PATH);
        boolean recursive = params.optBoolean(PARAMS_RECURSIVE);
        if (TextUtils.isEmpty(dirPath)) {
            request.getCallback().callback(new Response(202, PARAMS_DIR_PATH + " not define"));
            return;
        }
        Response response = null;
        // A JSONException from FileStorage.rmdir is caught and logged with TAG here rather than
        // leaving invokeInner. In doRmdirSync the same exception propagates to the caller.
        try {
            response = FileStorage.rmdir(request.getApplicationContext(), dirPath, true, recursive);
        } catch (JSONException e) {
            Logger.error(TAG, "doRmdir error", e);
        }
        request.getCallback().callback(response);
    }

    /**
     * 同步删除本地文件夹
     *
     * @param request Request
     * @return Response
     * @throws JSONException
     */
    private Response doRmdirSync(final Request request) throws JSONException {
        // Same parameters as doRmdir, with a 202 for a blank dirPath. FileStorage.rmdir is called
        // without a try block, so its JSONException reaches the caller of invokeInner.
        JSONObject params = request.getJSONParams();
        String dirPath = params.optString(PARAMS_DIR_PATH);
        boolean recursive = params.optBoolean(PARAMS_RECURSIVE);
        if (TextUtils.isEmpty(dirPath)) {
            return new Response(202, PARAMS_DIR_PATH + " not define");
        }
        return FileStorage.rmdir(request.getApplicationContext(), dirPath, true, recursive);
    }

    /**
     * 异步修改文件名称
     *
     * @param request Request
     * @throws JSONException
     */
    private void doRenameFile(final Request request) throws JSONException {
        // oldPath is checked before newPath is read, so when both are missing only oldPath is
        // reported.
        JSONObject params = request.getJSONParams();
        String oldPath = params.optString(PARAMS_OLD_PATH);
        if (TextUtils.isEmpty(oldPath)) {
            request.getCallback().callback(new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_OLD_PATH + " not define")));
            return;
        }
        String newPath = params.optString(PARAMS_NEW_PATH);
        if (TextUtils.isEmpty(newPath)) {
            request.getCallback().callback(new Response(202, "no such file or directory "
                    + PARAMS_NEW_PATH + " not define"));
            return;
        }
        // The async and sync rename handlers both call FileStorage.rename with the literal true.
        Response response = FileStorage.rename(request.getApplicationContext(), oldPath, newPath, true);
        request.getCallback().callback(response);
    }

    /**
     * 同步修改文件名称
     *
     * @param request Request
     * @return Response
     * @throws JSONException
     */
    private Response doRenameFileSync(final Request request) throws JSONException {
        // Synchronous rename with the same order of checks as doRenameFile; both 202 messages here
        // go through FileStorage.getError.
        JSONObject params = request.getJSONParams();
        String oldPath = params.optString(PARAMS_OLD_PATH);
        if (TextUtils.isEmpty(oldPath)) {
            return new Response(202,
                    FileStorage.getError("no such file or directory " + PARAMS_OLD_PATH + " not define"));
        }
        String newPath = params.optString(PARAMS_NEW_PATH);
        if (TextUtils.isEmpty(newPath)) {
            return new Response(202,
                    FileStorage.getError("no such file or directory " + PARAMS_NEW_PATH + " not define"));
        }
        return FileStorage.rename(request.getApplicationContext(), oldPath, newPath, true);
    }

    /**
     * 异步复制文件
     *
     * @param request Request
     * @throws JSONException
     */
    private void doCopy(final Request request) throws JSONException {
        // copyFile parses getRawParams into a new JSONObject instead of calling getJSONParams. A
        // raw string that is not valid JSON therefore throws JSONException out of invokeInner
        // before any callback is sent.
        JSONObject params = new JSONObject(request.getRawParams());
        String path = params.optString(PARAMS_SRC_PATH);
        if (TextUtils.isEmpty(path)) {
            request.getCallback().callback(new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_SRC_PATH + " not define")));
            return;
        }
        String newPath = params.optString(PARAMS_DEST_PATH);
        if (TextUtils.isEmpty(newPath)) {
            request.getCallback().callback(new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_DEST_PATH + " not define")));
            return;
        }

        // srcPath and destPath, checked in that order, are both required before FileStorage.copy
        // is called with the literal true.
        Response response = FileStorage.copy(request.getApplicationContext(), path, newPath, true);
        request.getCallback().callback(response);
    }

    /**
     * 同步复制文件
     *
     * @param request Request
     * @return Response
     * @throws JSONException
     */
    private Response doCopySync(final Request request) throws JSONException {
        // Same raw-parameter parsing and checks as doCopy; a parse failure throws instead of
        // returning a 202.
        JSONObject params = new JSONObject(request.getRawParams());
        String path = params.optString(PARAMS_SRC_PATH);
        if (TextUtils.isEmpty(path)) {
            return new Response(202,
                    FileStorage.getError("no such file or directory " + PARAMS_SRC_PATH + " not define"));
        }
        String newPath = params.optString(PARAMS_DEST_PATH);
        if (TextUtils.isEmpty(newPath)) {
            return new Response(202,
                    FileStorage.getError("no such file or directory " + PARAMS_DEST_PATH + " not define"));
        }

        return FileStorage.copy(request.getApplicationContext(), path, newPath, true);
    }

    /**
     * 异步创建本地文件夹
     *
     * @param request Request
     * @throws JSONException
     */
    private void doMkdir(final Request request) throws JSONException {
        // mkdir reads only dirPath. No recursive option is taken from the request, and the work
        // goes to FileStorage.mkdirAlliance.
        JSONObject params = request.getJSONParams();
        String dirPath = params.optString(PARAMS_DIR_PATH);
        if (TextUtils.isEmpty(dirPath)) {
            request.getCallback().callback(new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_DIR_PATH + " not define")));
            return;
        }
        Response response = FileStorage.mkdirAlliance(request.getApplicationContext(), dirPath);
        request.getCallback().callback(response);
    }

    /**
     * 同步创建本地文件夹
     *
     * @param request Request
     * @return Response
     * @throws JSONException
     */
    private Response doMkdirSync(final Request request) throws JSONException {
        // Synchronous twin of doMkdir; it returns the 202 or the FileStorage.mkdirAlliance result.
        JSONObject params = request.getJSONParams();
        String dirPath = params.optString(PARAMS_DIR_PATH);
        if (TextUtils.isEmpty(dirPath)) {
            return new Response(202,
                    FileStorage.getError("no such file or directory " + PARAMS_DIR_PATH + " not define"));
        }
        return FileStorage.mkdirAlliance(request.getApplicationContext(), dirPath);
    }

    /**
     * 异步获取文件在文件系统中的状态
     *
     * @param request Request
     * @throws JSONException
     */
    private void doGetStat(final Request request) throws JSONException {
        // Async stat reads only path and calls FileStorage.getStat with the literal false. The
        // recursive parameter is not read here, whereas doGetStatSync reads it and calls the
        // separate getStatSync.
        JSONObject params = request.getJSONParams();
        String path = params.optString(PARAMS_PATH);
        if (TextUtils.isEmpty(path)) {
            request.getCallback().callback(new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_PATH + " not define")));
            return;
        }
        Response response = null;
        try {
            // As in doRmdir, a JSONException from FileStorage is logged with TAG instead of
            // propagating.
            response = FileStorage.getStat(request.getApplicationContext(), path, false);
        } catch (JSONException e) {
            Logger.error(TAG, "doGetStat error", e);
        }
        request.getCallback().callback(response);
    }

    // getFileInfo parses the raw params afresh, so invalid raw JSON throws. It requires filePath
    // and passes it with true to FileStorage.get.
    private void doGet(final Request request) throws JSONException {
        JSONObject params = new JSONObject(request.getRawParams());
        String filePath = params.optString(PARAMS_FILE_PATH);
        if (TextUtils.isEmpty(filePath)) {
            request.getCallback().callback(new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_FILE_PATH + " not define")));
            return;
        }
        Response response = FileStorage.get(request.getApplicationContext(), filePath, true);
        request.getCallback().callback(response);
    }

    // deleteFile addresses its target by the uri parameter, not filePath, and calls
    // FileStorage.delete with false, where unlink passes true. Raw params are parsed afresh, so
    // invalid JSON throws.
    private void doDelete(final Request request) throws JSONException {
        JSONObject params = new JSONObject(request.getRawParams());
        String path = params.optString(PARAMS_URI);
        if (TextUtils.isEmpty(path)) {
            request.getCallback().callback(new Response(202, PARAMS_URI + " not define"));
            return;
        }
        Response response = FileStorage.delete(request.getApplicationContext(), path, false);
        request.getCallback().callback(response);
    }

    /**
     * 同步获取文件在文件系统中的状态
     *
     * @param request Request
     * @return Response
     * @throws JSONException
     */
    private Response doGetStatSync(final Request request) throws JSONException {
        // Synchronous stat: reads recursive with a default of false and forwards it to
        // FileStorage.getStatSync.
        JSONObject params = request.getJSONParams();
        String path = params.optString(PARAMS_PATH);
        boolean recursive = params.optBoolean(PARAMS_RECURSIVE, false);
        if (TextUtils.isEmpty(path)) {
            return new Response(202, FileStorage.getError("no such file or directory " + PARAMS_PATH + " not define"));
        }
        return FileStorage.getStatSync(request.getApplicationContext(), path, recursive);
    }

    /**
     * 异步检查路径是否可访问
     *
     * @param request Request
     * @throws JSONException
     */
    private void doAccess(final Request request) throws JSONException {
        // The two access handlers are the only ones that check whether getJSONParams returned
        // null. Here both a null params object and a blank path answer 202 through the callback.
        JSONObject params = request.getJSONParams();
        if (params != null) {
            String path = params.optString(PARAMS_PATH);
            if (TextUtils.isEmpty(path)) {
                request.getCallback().callback(new Response(202, FileStorage.getError("no such file or directory params "
                        + PARAMS_PATH + " not define")));
                return;
            }
            // The async check passes false to FileStorage.allianceAccess; doAccessSync passes
            // true.
            Response response = FileStorage.allianceAccess(request.getApplicationContext(), path, false);
            request.getCallback().callback(response);
        } else {
            request.getCallback().callback(new Response(202,
                    FileStorage.getError("no such file or directory params not define")));
        }
    }

    /**
     * 同步检查路径是否可访问
     *
     * @param request Request
     * @return Response
     * @throws JSONException
     */
    private Response doAccessSync(final Request request) throws JSONException {
        // A missing params object or a blank path returns the shared Response.ERROR_ALLIANCE
        // constant rather than a 202 naming the missing key.
        JSONObject params = request.getJSONParams();
        if (params != null) {
            String path = params.optString(PARAMS_PATH);
            if (TextUtils.isEmpty(path)) {
                return Response.ERROR_ALLIANCE;
            }
            return FileStorage.allianceAccess(request.getApplicationContext(), path, true);
        } else {
            return Response.ERROR_ALLIANCE;
        }
    }

    /**
     * 异步追加文件内容
     *
     * @param request Request
     * @throws JSONException
     */
    private void doAppendDispatch(final Request request) throws JSONException {
        // Same encoding switch as the write dispatcher. A missing encoding means UTF-8 text, and
        // only binary, in any case, appends bytes.
        JSONObject params = request.getJSONParams();
        String responseType = params.optString(PARAMS_ENCODING, "UTF-8");
        Response response;
        if ("binary".equalsIgnoreCase(responseType)) {
            response = doAppendArrayBuffer(request);
        } else {
            response = doAppend(request);
        }

        request.getCallback().callback(response);
    }

    /**
     * 同步追加文件内容
     *
     * @param request Request
     * @return Response
     * @throws JSONException
     */
    private Response doAppendDispatchSync(final Request request) throws JSONException {
        // Synchronous twin of doAppendDispatch; the chosen appender's Response is returned
        // directly.
        JSONObject params = request.getJSONParams();
        String responseType = params.optString(PARAMS_ENCODING, "UTF-8");
        if ("binary".equalsIgnoreCase(responseType)) {
            return doAppendArrayBuffer(request);
        } else {
            return doAppend(request);
        }
    }

    // Text append parses getRawParams itself, so invalid raw JSON throws JSONException. filePath
    // is checked before data, and encoding defaults to UTF-8 when absent.
    private Response doAppend(final Request request) throws JSONException {
        JSONObject params = new JSONObject(request.getRawParams());
        String filePath = params.optString(PARAMS_FILE_PATH);
        if (TextUtils.isEmpty(filePath)) {
            return new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_FILE_PATH + " not define"));
        }
        // Blank data is refused, so FileStorage.append is never called with an empty string.
        String filedata = params.optString(PARAMS_DATA);
        if (TextUtils.isEmpty(filedata)) {
            return new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_DATA + " not define"));
        }
        String encoding = params.optString(PARAMS_ENCODING, "UTF-8");
        // FileStorage.append receives the literal true. No position or append option is read on
        // this path.
        return FileStorage.append(request.getApplicationContext(), filePath, filedata, encoding, true);
    }

    // Binary append takes filePath from the JSON params and the bytes from the request attachment.
    // Unlike doWriteArrayBuffer, it reads no position or append flag and always calls
    // FileStorage.appendArrayBuffer with true.
    private Response doAppendArrayBuffer(final Request request) throws JSONException {
        JSONObject params = request.getJSONParams();
        String filePath = params.optString(PARAMS_FILE_PATH);
        if (TextUtils.isEmpty(filePath)) {
            return new Response(202, FileStorage.getError("no such file or directory "
                    + PARAMS_FILE_PATH + " not define"));
        }

        // Binary append also needs an ArrayBufferRequest for this cast. A null or empty array is refused
        // before FileStorage is called.
        byte[] data = ((ArrayBufferRequest) request).getArrayBuffer(PARAMS_DATA);
        if (data == null || data.length <= 0) {
            return new Response(202, FileStorage.getError("data empty"));
        }
        return FileStorage.appendArrayBuffer(request.getApplicationContext(), filePath, data, true);
    }

    // Synchronous unlink. It uses the literal key filePath, equal to PARAMS_FILE_PATH, and makes
    // the same FileStorage.delete call with true as doDeleteAlliance.
    private Response deDeleteSync(final Request request) throws JSONException {
        JSONObject params = request.getJSONParams();
        String path = params.optString("filePath");
        if (TextUtils.isEmpty(path)) {
            return new Response(202, FileStorage.getError("no such file or directory filePath not define"));
        }
        return FileStorage.delete(request.getApplicationContext(), path, true);
    }

}
