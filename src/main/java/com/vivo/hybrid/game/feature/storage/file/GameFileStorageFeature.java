/*
 * Exposes file operations to game scripts as the bridge feature "game.file", turning each named
 * action into a call on FileStorage with the application context. invokeInner picks a handler by
 * action name. Each handler reads the request's JSON parameters, rejects a missing or empty path
 * with a 202 Response, and otherwise passes on whatever FileStorage produces. Actions declared
 * SYNC hand their Response back as the return value, while ASYNC ones deliver it through
 * request.getCallback(), after which invokeInner returns Response.SUCCESS. Read, write and append
 * branch on the "encoding" parameter: "binary" selects the byte-array handlers, and any other
 * value selects the text handlers.
 */
package com.vivo.hybrid.game.feature.storage.file;

import android.text.TextUtils;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import common.base.feature.bridge.data.ArrayBufferRequest;
import shared.sdk.game.engine.bridge.Dispatcher;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mode chosen here must agree with invokeInner. accessFile, readFileSync, writeFileSync,
 * isDirectory and isFile return their Response directly, and every other listed action replies
 * through the callback. RAW normalization is set on appendFile, writeFile and writeFileSync, the
 * three actions whose binary branch reads an array buffer from the request.
 */
@FeatureAnnotation(name = GameFileStorageFeature.FEATURE_NAME, actions = {
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_ACCESS, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_COPY, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_MOVE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_GET, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_LIST, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_DELETE, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_APPENDFILE, mode = Extension.Mode.ASYNC,
                normalize = Extension.Normalize.RAW),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_READ_TEXT, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_WRITE_TEXT, mode = Extension.Mode.ASYNC,
                normalize = Extension.Normalize.RAW),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_READ_TEXT_SYNC, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_WRITE_TEXT_SYNC, mode = Extension.Mode.SYNC,
                normalize = Extension.Normalize.RAW),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_MKDIR, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_RMDIR, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_IS_DIR, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_IS_FILE, mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_RENAME, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameFileStorageFeature.ACTION_UNZIP, mode = Extension.Mode.ASYNC)
})
public class GameFileStorageFeature extends AbstractHybridFeature {
    // Returned by getName, so it stays equal to the name in the class annotation.
    public static final String FEATURE_NAME = "game.file";
    // Optional checksum read only by accessFile and forwarded unchanged to FileStorage.access.
    // When the key is absent, optString yields an empty string.
    public static final String PARAMS_KEY_DOWNLOAD_MD5 = "md5";

    // Parameter keys read from the request JSON. The text key doubles as the key of the array
    // buffer on binary writes and appends.
    public static final String PARAMS_URI = "uri";
    public static final String PARAMS_TEXT = "text";
    public static final String PARAMS_ENCODING = "encoding";
    public static final String PARAMS_SRC_URI = "srcUri";
    public static final String PARAMS_DST_URI = "dstUri";
    public static final String PARAMS_LENGTH = "length";
    public static final String PARAMS_POSITION = "position";

    public static final String RESULT_TEXT = "text";

    // Action names shared by the annotation and the dispatch chain in invokeInner, so renaming one
    // changes both the declared action and its route.
    public static final String ACTION_ACCESS = "accessFile";
    public static final String ACTION_COPY = "copyFile";
    public static final String ACTION_MOVE = "moveFile";
    public static final String ACTION_LIST = "listDir";
    public static final String ACTION_GET = "getFileInfo";
    public static final String ACTION_DELETE = "deleteFile";
    public static final String ACTION_APPENDFILE = "appendFile";
    public static final String ACTION_READ_TEXT = "readFile";
    public static final String ACTION_WRITE_TEXT = "writeFile";
    public static final String ACTION_READ_TEXT_SYNC = "readFileSync";
    public static final String ACTION_WRITE_TEXT_SYNC = "writeFileSync";
    public static final String ACTION_MKDIR = "mkdir";
    public static final String ACTION_RMDIR = "rmdir";
    public static final String ACTION_IS_DIR = "isDirectory";
    public static final String ACTION_IS_FILE = "isFile";
    public static final String ACTION_RENAME = "renameFile";
    public static final String ACTION_UNZIP = "unzipFile";

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Executor getExecutor(Request request) {
        // Every action, sync or async, runs on this same shared executor whatever the request
        // contains.
        return Dispatcher.DEFAULT_EXECUTOR;
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        // Actions are matched by exact, case-sensitive string equality.
        String action = request.getAction();

        // Branches that return hand back their own Response. The others have already sent their
        // result through the callback before control reaches the final return.
        if (ACTION_ACCESS.equals(action)) {
            return doAccess(request);
        } else if (ACTION_MOVE.equals(action)) {
            doMove(request);
        } else if (ACTION_COPY.equals(action)) {
            doCopy(request);
        } else if (ACTION_LIST.equals(action)) {
            doList(request);
        } else if (ACTION_GET.equals(action)) {
            doGet(request);
        } else if (ACTION_DELETE.equals(action)) {
            doDelete(request);
        } else if (ACTION_APPENDFILE.equals(action)) {
            doAppendDispatch(request);
        } else if (ACTION_READ_TEXT.equals(action)) {
            doReadDispatch(request);
        } else if (ACTION_READ_TEXT_SYNC.equals(action)) {
            return doReadSyncDispatch(request);
        } else if (ACTION_WRITE_TEXT.equals(action)) {
            doWriteDispatch(request);
        } else if (ACTION_WRITE_TEXT_SYNC.equals(action)) {
            return doWriteSyncDispatch(request);
        } else if (ACTION_MKDIR.equals(action)) {
            doMkdir(request);
        } else if (ACTION_RMDIR.equals(action)) {
            doRmdir(request);
        } else if (ACTION_IS_DIR.equals(action)) {
            return doCheckDir(request);
        } else if (ACTION_IS_FILE.equals(action)) {
            return doCheckFile(request);
        } else if (ACTION_RENAME.equals(action)) {
            doRenameFile(request);
        } else if (ACTION_UNZIP.equals(action)) {
            doUnzip(request);
        }
        // Reached by every async action and also by any action name not matched above, which
        // therefore succeeds without doing anything.
        return Response.SUCCESS;
    }

    private Response doAccess(Request request) throws JSONException {
        // Parses the raw parameter string itself, so malformed JSON surfaces as the declared
        // JSONException.
        JSONObject params = new JSONObject(request.getRawParams());

        String uri = params.optString(PARAMS_URI);
        String md5 = params.optString(PARAMS_KEY_DOWNLOAD_MD5);

        // optString returns an empty string for a missing key, so this one check covers both an
        // absent and an empty uri.
        if (TextUtils.isEmpty(uri)) {
            return new Response(202, "uri not define");
        }

        return FileStorage.access(request.getApplicationContext(), uri, md5);
    }

    // Source is validated before destination, so when both are missing only the srcUri error is
    // reported. The same order holds for copy, rename and unzip.
    private void doMove(Request request) throws JSONException {
        JSONObject params = new JSONObject(request.getRawParams());
        String sourcePath = params.optString(PARAMS_SRC_URI);
        if (TextUtils.isEmpty(sourcePath)) {
            request.getCallback().callback(new Response(202, "srcUri not define"));
            return;
        }

        String targetPath = params.optString(PARAMS_DST_URI);
        if (TextUtils.isEmpty(targetPath)) {
            request.getCallback().callback(new Response(202, "dstUri not define"));
            return;
        }

        // The callback fires once on each path: either with one of the validation errors above or
        // with the FileStorage result.
        Response response = FileStorage.move(request.getApplicationContext(), sourcePath, targetPath);
        request.getCallback().callback(response);
    }

    private void doCopy(Request request) throws JSONException {
        JSONObject params = new JSONObject(request.getRawParams());
        String sourcePath = params.optString(PARAMS_SRC_URI);
        if (TextUtils.isEmpty(sourcePath)) {
            request.getCallback().callback(new Response(202, "srcUri not define"));
            return;
        }

        String targetPath = params.optString(PARAMS_DST_URI);
        if (TextUtils.isEmpty(targetPath)) {
            request.getCallback().callback(new Response(202, "dstUri not define"));
            return;
        }

        // Copy passes false as the fourth argument on every call.
        Response response = FileStorage.copy(request.getApplicationContext(),
                sourcePath, targetPath, false);
        request.getCallback().callback(response);
    }

    private void doList(Request request) throws JSONException {
        JSONObject params = new JSONObject(request.getRawParams());
        String uri = params.optString(PARAMS_URI);

        if (TextUtils.isEmpty(uri)) {
            request.getCallback().callback(new Response(202, "uri not define"));
            return;
        }

        Response response = FileStorage.list(request.getApplicationContext(), uri);
        request.getCallback().callback(response);
    }

    private void doGet(Request request) throws JSONException {
        JSONObject params = new JSONObject(request.getRawParams());
        String uri = params.optString(PARAMS_URI);

        if (TextUtils.isEmpty(uri)) {
            request.getCallback().callback(new Response(202, "uri not define"));
            return;
        }

        // getFileInfo passes false as the third argument, as deleteFile does for its delete call.
        Response response = FileStorage.get(request.getApplicationContext(), uri, false);
        request.getCallback().callback(response);
    }

    private void doDelete(Request request) throws JSONException {
        JSONObject params = new JSONObject(request.getRawParams());
        String uri = params.optString(PARAMS_URI);

        if (TextUtils.isEmpty(uri)) {
            request.getCallback().callback(new Response(202, "uri not define"));
            return;
        }

        Response response = FileStorage.delete(request.getApplicationContext(), uri, false);
        request.getCallback().callback(response);
    }

    /**
     * 文本 append 处理入口
     *
     * @param request Request instance
     * @throws JSONException Exception during parse JSON
     */
    private void doAppendDispatch(Request request) throws JSONException {
        Response response;
        JSONObject paramObject = request.getJSONParams();
        // Defaults to UTF-8, so an append without an encoding takes the text path. "binary" is
        // compared without regard to case, so "BINARY" also selects the buffer path.
        String encoding = paramObject.optString(PARAMS_ENCODING, "UTF-8");
        if ("binary".equalsIgnoreCase(encoding)) {
            response = doAppendArrayBuffer(request);
        } else {
            response = doAppend(request);
        }

        // Both branches only return a Response, so this is the single place the append result
        // reaches the caller.
        request.getCallback().callback(response);
    }

    /**
     * 异步文本追加单次
     */
    private Response doAppend(Request request) throws JSONException {
        JSONObject paramObject = new JSONObject(request.getRawParams());

        String uri = paramObject.optString(PARAMS_URI);
        if (TextUtils.isEmpty(uri)) {
            return new Response(202, "uri not define");
        }

        // Empty text is rejected before reaching FileStorage, so appending nothing is reported as
        // a 202 error rather than treated as a no-op.
        String text = paramObject.optString(PARAMS_TEXT);
        if (TextUtils.isEmpty(text)) {
            return new Response(202, "text not define");
        }

        // Only non-binary encodings reach this point. For example, "utf-16" is passed through as
        // given, and a missing key yields UTF-8 again, matching the dispatcher's default.
        String encoding = paramObject.optString(PARAMS_ENCODING, "UTF-8");

        return FileStorage.append(request.getApplicationContext(), uri, text, encoding, false);
    }

    private Response doAppendArrayBuffer(Request request) throws JSONException {
        JSONObject paramObject = request.getJSONParams();
        String uri = paramObject.optString(PARAMS_URI);
        if (TextUtils.isEmpty(uri)) {
            return new Response(202, "uri not define");
        }

        // The cast assumes this request is an ArrayBufferRequest. appendFile, writeFile and
        // writeFileSync are the actions declared with Normalize.RAW, and only they reach the
        // binary append and write handlers.
        byte[] binaryData = ((ArrayBufferRequest) request).getArrayBuffer(PARAMS_TEXT);

        // A null buffer and a zero-length buffer are treated alike and answered with 202 "text
        // empty".
        if (binaryData == null || binaryData.length <= 0)
            return new Response(202, "text empty");

        return FileStorage.appendArrayBuffer(request.getApplicationContext(), uri, binaryData, false);
    }

    private void doReadDispatch(Request request) throws JSONException {
        JSONObject paramObject = request.getJSONParams();
        // Unlike write and append, reading defaults to binary. {"uri":"a.txt"} with no encoding
        // goes to doReadArrayBuffer, and only an explicit non-binary encoding such as "utf-8"
        // gives text.
        String encoding = paramObject.optString(PARAMS_ENCODING, "binary");

        Response response;
        if ("binary".equalsIgnoreCase(encoding)) {
            response = doReadArrayBuffer(request);
        } else {
            response = doReadText(request);
        }

        request.getCallback().callback(response);
    }

    // Same branching and the same binary default as doReadDispatch, but the Response is returned
    // for the synchronous readFileSync instead of being sent through the callback.
    private Response doReadSyncDispatch(Request request) throws JSONException {
        JSONObject paramObject = request.getJSONParams();
        String encoding = paramObject.optString(PARAMS_ENCODING, "binary");

        Response response;
        if ("binary".equalsIgnoreCase(encoding)) {
            response = doReadArrayBuffer(request);
        } else {
            response = doReadText(request);
        }
        return response;
    }

    private Response doReadText(Request request) throws JSONException {
        JSONObject paramObject = request.getJSONParams();

        String uri = paramObject.optString(PARAMS_URI);
        // Both dispatchers call this only after seeing an explicit non-binary encoding, which is
        // then passed on to FileStorage.readText as given.
        String encoding = paramObject.optString(PARAMS_ENCODING, "UTF-8");

        if (TextUtils.isEmpty(uri)) {
            return new Response(202, "uri not define");
        }

        return FileStorage.readText(request.getApplicationContext(), uri, encoding, false);
    }

    private Response doReadArrayBuffer(Request request) throws JSONException {
        JSONObject paramObject = request.getJSONParams();

        String uri = paramObject.optString(PARAMS_URI);
        // A missing position reads as 0 and a missing length as Integer.MAX_VALUE. For example,
        // {"uri":"d.bin"} calls readArrayBuffer with position 0 and length Integer.MAX_VALUE.
        int pos = paramObject.optInt(PARAMS_POSITION);
        int len = paramObject.optInt(PARAMS_LENGTH, Integer.MAX_VALUE);

        if (TextUtils.isEmpty(uri)) {
            return new Response(202, "uri not define");
        }

        // Negative values are rejected before any file access. Zero is allowed for both, so a
        // request with length 0 still reaches FileStorage.
        if (pos < 0) {
            return new Response(202, "Invalid position");
        }

        if (len < 0) {
            return new Response(202, "Invalid length");
        }

        return FileStorage.readArrayBuffer(request.getApplicationContext(), uri, pos, len, false);

    }

    private void doWriteDispatch(Request request) throws JSONException {
        Response response;
        JSONObject paramObj = request.getJSONParams();
        String encoding = paramObj.optString(PARAMS_ENCODING, "UTF-8");
       // Defaults to UTF-8, like append, so writeFile without an encoding writes text. Any casing
       // of "binary" switches to the buffer path.
       if ("binary".equalsIgnoreCase(encoding)) {
            response = doWriteArrayBuffer(request);
        } else {
            response = doWriteText(request);
        }

        request.getCallback().callback(response);
    }

    // Synchronous twin of doWriteDispatch for writeFileSync. The result is returned rather than
    // sent through the callback, so the caller receives validation errors directly.
    private Response doWriteSyncDispatch(Request request) throws JSONException {
        JSONObject paramObject = request.getJSONParams();
        String encoding = paramObject.optString(PARAMS_ENCODING, "UTF-8");

        Response response;
        if ("binary".equalsIgnoreCase(encoding)) {
            response = doWriteArrayBuffer(request);
        } else {
            response = doWriteText(request);
        }
        return response;
    }

    private Response doWriteArrayBuffer(Request request) throws JSONException {
        JSONObject paramObject = request.getJSONParams();

        String uri = paramObject.optString(PARAMS_URI);
        // Write offset, 0 when the key is absent, forwarded to FileStorage.writeBuffer with the
        // wrapped bytes.
        int pos = paramObject.optInt(PARAMS_POSITION, 0);

        if (TextUtils.isEmpty(uri)) {
            return new Response(202, "uri not define");
        }
        byte[] binaryData = ((ArrayBufferRequest) request).getArrayBuffer(PARAMS_TEXT);

        // ByteBuffer.wrap shares the array rather than copying it, and the buffer starts at index
        // 0 and spans every received byte. A null or empty array gives 202 "text data empty".
        if (binaryData != null && binaryData.length > 0) {
            return FileStorage.writeBuffer(request.getApplicationContext(),
                    uri, ByteBuffer.wrap(binaryData), pos);
        } else {
            return new Response(202, "text data empty");
        }
    }


    private Response doWriteText(Request request) throws JSONException {
        JSONObject paramObject = request.getJSONParams();

        String uri = paramObject.optString(PARAMS_URI);
        String text = paramObject.optString(PARAMS_TEXT);
        String encoding = paramObject.optString(PARAMS_ENCODING, "UTF-8");

        if (TextUtils.isEmpty(uri)) {
            return new Response(202, "uri not define");
        }

        // Empty text is refused here, so this text path never asks FileStorage to write zero
        // characters.
        if (TextUtils.isEmpty(text)) {
            return new Response(202, "text not define");
        }

        return FileStorage.writeText(request.getApplicationContext(), uri, text, encoding);
    }

    private void doMkdir(Request request) throws JSONException {
        // From mkdir onward, the handlers take parameters from getJSONParams instead of parsing
        // getRawParams, and the validation pattern stays the same.
        JSONObject params = request.getJSONParams();
        String uri = params.optString(PARAMS_URI);

        if (TextUtils.isEmpty(uri)) {
            request.getCallback().callback(new Response(202, "uri not define"));
            return;
        }

        Response response = FileStorage.mkdir(request.getApplicationContext(), uri);
        request.getCallback().callback(response);
    }

    private void doRmdir(Request request) throws JSONException {
        JSONObject params = request.getJSONParams();
        String uri = params.optString(PARAMS_URI);

        if (TextUtils.isEmpty(uri)) {
            request.getCallback().callback(new Response(202, "uri not define"));
            return;
        }

        // Both trailing arguments are false on every rmdir request.
        Response response = FileStorage.rmdir(request.getApplicationContext(), uri, false, false);
        request.getCallback().callback(response);
    }

    // Synchronous check for isDirectory. Only the empty uri is handled here, and the answer itself
    // is the Response from FileStorage.isDirectory.
    private Response doCheckDir(Request request) throws JSONException {
        JSONObject params = request.getJSONParams();
        String uri = params.optString(PARAMS_URI);

        if (TextUtils.isEmpty(uri)) {
            return new Response(202, "uri not define");
        }

        return FileStorage.isDirectory(request.getApplicationContext(), uri);
    }

    // Same shape as doCheckDir, delegating to FileStorage.isFile and returning its Response
    // directly to the synchronous caller.
    private Response doCheckFile(Request request) throws JSONException {
        JSONObject params = request.getJSONParams();
        String uri = params.optString(PARAMS_URI);

        if (TextUtils.isEmpty(uri)) {
            return new Response(202, "uri not define");
        }

        return FileStorage.isFile(request.getApplicationContext(), uri);
    }

    private void doRenameFile(Request request) throws JSONException {
        JSONObject params = request.getJSONParams();
        String sourcePath = params.optString(PARAMS_SRC_URI);
        if (TextUtils.isEmpty(sourcePath)) {
            request.getCallback().callback(new Response(202, "srcUri not define"));
            return;
        }

        String targetPath = params.optString(PARAMS_DST_URI);
        if (TextUtils.isEmpty(targetPath)) {
            request.getCallback().callback(new Response(202, "dstUri not define"));
            return;
        }

        // Rename passes false as its final argument, and the callback receives FileStorage's
        // Response unchanged.
        Response response = FileStorage.rename(request.getApplicationContext(), sourcePath, targetPath, false);
        request.getCallback().callback(response);
    }


    // Hands srcUri and dstUri to FileStorage.unzip after checking that both are non-empty,
    // reporting a missing value through the callback like the other async actions.
    private void doUnzip(Request request) throws JSONException {
        JSONObject params = request.getJSONParams();
        String sourceZip = params.optString(PARAMS_SRC_URI);
        if (TextUtils.isEmpty(sourceZip)) {
            request.getCallback().callback(new Response(202, "srcUri not define"));
            return;
        }

        String targetDir = params.optString(PARAMS_DST_URI);
        if (TextUtils.isEmpty(targetDir)) {
            request.getCallback().callback(new Response(202, "dstUri not define"));
            return;
        }

        Response response = FileStorage.unzip(request.getApplicationContext(), sourceZip, targetDir);
        request.getCallback().callback(response);
    }
}
