/*
 * Routes game-side request calls by action. Uploads are checked, turned into a "fetch" request and
 * handed to the parent request handling. Downloads create a GameDownloadTask, register it with
 * GameWebInstanceManager and run it under that instance id. The abort, onComplete,
 * onProgressUpdate and offProgressUpdate actions find an existing task by its "taskId" and forward
 * the request to it. The class is also the task's listener, turning task events into
 * CallbackContext registrations, removals and runs on the inherited holder.
 */
package com.vivo.hybrid.game.feature.network;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.AbstractRequest;
import com.vivo.hybrid.game.feature.network.bridge.GameWebInstanceManager;
import com.vivo.hybrid.game.feature.network.instance.GameDownloadTask;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.analytics.GameRuntimeReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackContext;
import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackContextHolder;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize.SerializeException;

import util.Logger;


import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * game.request
 */
@FeatureAnnotation(name = GameRequestFeature.FEATURE_NAME,
        actions = {@ActionAnnotation(name = GameRequestFeature.ACTION_UPLOAD, mode = Extension.Mode.ASYNC, type = Extension.Type.FUNCTION),
                @ActionAnnotation(name = GameRequestFeature.ACTION_DOWNLOAD, mode = Extension.Mode.SYNC, type = Extension.Type.FUNCTION),
                @ActionAnnotation(name = GameRequestFeature.ACTION_ABORT, mode = Extension.Mode.ASYNC, type = Extension.Type.FUNCTION),
                @ActionAnnotation(name = GameRequestFeature.ACTION_ON_COMPLETE, mode = Extension.Mode.ASYNC, type = Extension.Type.FUNCTION),
                @ActionAnnotation(name = GameRequestFeature.ACTION_ON_PROGRESS, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = GameRequestFeature.ACTION_OFF_PROGRESS_UPDATE, mode = Extension.Mode.ASYNC)})

public class GameRequestFeature extends AbstractRequest implements WebCallbackContextListener{

    public static final String TAG = "GameRequestFeature";

    public static final String FEATURE_NAME = "game.request";

    public static final String ACTION_UPLOAD = "uploadFile";
    public static final String ACTION_DOWNLOAD = "download";
    public static final String ACTION_ABORT = "abort";
    public static final String ACTION_ON_COMPLETE = "onComplete";
    public static final String ACTION_ON_PROGRESS = "onProgressUpdate";// 状态更新
    public static final String ACTION_OFF_PROGRESS_UPDATE = "offProgressUpdate";// 取消监听状态更新

    // Key under which the game passes the id used to look up a registered task in
    // GameWebInstanceManager for the abort and listener actions.
    public static final String PARAMS_KEY_TASK_ID = "taskId";

    public static final String PARAMS_KEY_DOWNLOAD_URL = "url";
    public static final String PARAMS_KEY_DOWNLOAD_MAX = "totalBytesExpectedToWrite";
    public static final String PARAMS_KEY_DOWNLOAD_HEADERS = "header";
    public static final String PARAMS_KEY_DOWNLOAD_PROGRESS = "progress";
    public static final String PARAMS_KEY_DOWNLOAD_CURRENT = "totalBytesWritten";
    public static final String PARAMS_KEY_DOWNLOAD_MD5 = "md5";
    public static final String PARAMS_KEY_DOWNLOAD_FILE_PATH = "filePath";

    public static final String RESULT_KEY_DOWNLOAD_URI = "tempFilePath";
    public static final String RESULT_KEY_DOWNLOAD_STATUS_CODE = "statusCode";

    public static final String INST_ID = "instId";

    public static final String PARAMS_KEY_PROGRESS_ID = "progressId"; //进度回调的唯一标识

    @Override
    public Response invokeInner(Request request) throws JSONException, UnsupportedEncodingException {
        final String action = request.getAction();
        Logger.log(TAG, "action " + action);
        Activity activity = GameRuntime.getInstance().getActivity();

        // Every action, uploads included, fails with Response.ERROR while the runtime has no live
        // activity, so nothing is registered or sent after the game screen is gone.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return Response.ERROR;
        }
        if (ACTION_UPLOAD.equals(action)) {
            try {
                request = uploadFile(request);
                // A null result means uploadFile has already sent an error to the request's
                // callback, so no further response is produced here.
                if (null == request) {
                    return null;
                }
                // The request now has the action "fetch" and possibly a defaulted method, so the
                // parent handles it as an ordinary fetch.
                return super.invokeInner(request);
            } catch (SerializeException e) {
                e.printStackTrace();
                return Response.ERROR;
            }
        }else if (ACTION_DOWNLOAD.equals(action)) {
            // The task receives this feature as its listener, which is how its later callbacks
            // reach the onPut/onRun/onRemove methods below.
            GameDownloadTask downloadTask = new GameDownloadTask(request, GameRequestFeature.this);
            // createInstance registers the task and describes it as JSON, and its "instId" becomes
            // the task's id. optLong yields 0 if that key is absent.
            JSONObject jsonObject = GameWebInstanceManager.getInstance().createInstance(downloadTask).toJSONObject();
            return downloadTask.execute(jsonObject.optLong(INST_ID));
        } else {
            JSONObject params;
            params = new JSONObject(request.getRawParams());
            // -1 marks a missing or non-numeric taskId and skips the lookup entirely, so it ends
            // in the "find no task" branch.
            final long taskId = params.optLong(PARAMS_KEY_TASK_ID, -1);
            GameDownloadTask task = taskId == -1 ? null : (GameDownloadTask) GameWebInstanceManager.getInstance().getInstance(taskId);
            if (task == null) {
                Logger.log(TAG, "task is null");
                // The game callback receives code 200 with "find no task", while the synchronous
                // return value is still Response.ERROR.
                request.getCallback().callback(new Response(200, "find no task"));
                return Response.ERROR;
            }
            switch (action) {
                case ACTION_ABORT:
                    task.abort();
                    break;
                case ACTION_ON_COMPLETE:
                    task.onDownloadComplete(request);
                    break;
                case ACTION_ON_PROGRESS:
                    task.onDownloadProgress(request);
                    break;
                case ACTION_OFF_PROGRESS_UPDATE:
                    task.offProgressUpdate(request);
                    break;
                // Any action not named in the switch is rejected after the task lookup has already
                // succeeded.
                default:
                    return Response.ERROR;
            }
        }
        // Only says the action was dispatched. Results for complete and progress listeners arrive
        // later through the registered callback contexts.
        return Response.SUCCESS;
    }

    @Override
    public void onPutCompleteCallback(Request request) {
        // Registering a CompleteCallback lets a later runCallbackContext for this request reach
        // the game's own callback for that request.
        putCallbackContext(new CompleteCallback(GameRequestFeature.this, request));
    }

    @Override
    public void onPutProgressCallback(Request request) {
        putCallbackContext(new ProgressCallback(GameRequestFeature.this, request));
    }

    @Override
    public void onPutCallbackContext(CallbackContext callbackContext) {
        putCallbackContext(callbackContext);
    }

    @Override
    public void onRemoveCallbackContext(String callbackId) {
        removeCallbackContext(callbackId);
    }

    @Override
    public void onRunCallbackContext(String callbackId, int code, Object data) {
        runCallbackContext(callbackId, code, data);
    }

    // Forwards the data object, expected to be a Response built by the task, to the callback of
    // the request that registered it. The code argument is ignored. Data of any other type is
    // reported as a 202 error.
    private class CompleteCallback extends CallbackContext {
        public CompleteCallback(CallbackContextHolder contextHolder, Request request) {
            super(contextHolder, request.getAction(), request, true);
        }

        @Override
        public void callback(int code, Object data) {
            try {
                Response response = (Response) data;
                getRequest().getCallback().callback(response);
            } catch (ClassCastException e) {
                getRequest().getCallback().callback(new Response(202, "complete response error "));
            }
        }
    }

    // Same forwarding as CompleteCallback, used for progress updates. Only the 202 error text
    // differs.
    private class ProgressCallback extends CallbackContext {
        public ProgressCallback(CallbackContextHolder contextHolder, Request request) {
            super(contextHolder, request.getAction(), request, true);
        }

        @Override
        public void callback(int code, Object data) {
            try {
                Response response = (Response) data;
                getRequest().getCallback().callback(response);
            } catch (ClassCastException e) {
                getRequest().getCallback().callback(new Response(202, "process response error "));
            }
        }
    }

    private Request uploadFile(Request request) throws JSONException {
        GameRuntimeReportHelper.getInstance().increaseRequest(2);

        JSONObject jsonParams = new JSONObject(request.getRawParams());
        // optString gives "" when "method" is missing, so the empty check below catches it. A
        // given method is upper-cased, e.g. "put" becomes "PUT", only for the support check. The
        // raw params keep the original text.
        String method = jsonParams.optString("method").toUpperCase();
        if (TextUtils.isEmpty(method)) {
            // The default is written back into the raw params so the fetch handler sees POST
            // instead of no method.
            jsonParams.put("method", "POST");
            request.setRawParams(jsonParams.toString());
        } else {
            // The allowed methods are shared with GameXMLHttpRequestFeature, so both features
            // accept the same set.
            if (!GameXMLHttpRequestFeature.SUPPORT_METHODS.contains(method)) {
                request.getCallback().callback(
                        new Response(202, "unsupported method: method"));
                return null;
            }
        }

        // The "files" key is checked only for presence. Its contents are left to the fetch
        // handling.
        if (!jsonParams.has("files")) {
            request.getCallback().callback(
                    new Response(202, "no param: files"));
            return null;
        }
        // Renaming the action is what makes super.invokeInner treat the upload as a fetch.
        request.setAction("fetch"); // 替换请求
        return request;
    }

    @Override
    public String getName() {
        // Returns the same name the class annotation declares, so the feature is reported under
        // "game.request".
        return FEATURE_NAME;
    }
}
