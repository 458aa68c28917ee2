/*
 * Handles the script's upload calls through one GameUploadTask per upload. The synchronous upload
 * action creates the task, registers it with the shared GameWebInstanceManager and executes it
 * under the instance id it gets back. abort, onComplete, onProgressUpdate and offProgressUpdate
 * later find that task by taskId and delegate to it. Every action needs a live runtime Activity
 * first. The feature gives itself to each task as listener, and the listener methods forward
 * callback-context registration, running and removal to the parent class.
 */
package com.vivo.hybrid.game.feature.network;

import android.app.Activity;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.AbstractRequest;
import com.vivo.hybrid.game.feature.network.bridge.GameWebInstanceManager;
import com.vivo.hybrid.game.feature.network.instance.GameUploadTask;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackContext;
import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackContextHolder;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * uploadFile 已经加入到 GameRequestFeature 中
 */
@FeatureAnnotation(name = GameUploadFeature.FEATURE_NAME,
        actions = {@ActionAnnotation(name = GameUploadFeature.ACTION_UPLOAD, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = GameUploadFeature.ACTION_UPLOAD_ABORT, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = GameUploadFeature.ACTION_ON_COMPLETE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = GameUploadFeature.ACTION_ON_PROGRESS, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = GameUploadFeature.ACTION_OFF_PROGRESS_UPDATE, mode = Extension.Mode.ASYNC)})

public class GameUploadFeature extends AbstractRequest implements WebCallbackContextListener {

    public static final String TAG = "GameUploadFeature";
    public static final String FEATURE_NAME = "game.upload";
    // Action names registered in the annotation above; upload is synchronous, onProgressUpdate is
    // a callback action and the rest are asynchronous.
    public static final String ACTION_UPLOAD = "upload";
    public static final String ACTION_UPLOAD_ABORT = "abort";
    public static final String ACTION_ON_COMPLETE = "onComplete";
    public static final String ACTION_ON_PROGRESS = "onProgressUpdate";// 状态更新
    public static final String ACTION_OFF_PROGRESS_UPDATE = "offProgressUpdate";// 取消监听状态更新

    // Request parameter keys; taskId is the only one read within this class.
    public static final String PARAMS_KEY_TASK_ID = "taskId";
    public static final String PARAMS_KEY_URL = "url";
    public static final String PARAMS_KEY_HEADER = "header";
    public static final String PARAMS_KEY_NAME = "name";
    public static final String PARAMS_KEY_FILE_PATH = "filePath";
    public static final String PARAMS_KEY_FORM_DATA = "formData";

    // Progress result keys; this class does not read them itself.
    public static final String RESULT_KEY_PROGRESS = "progress";
    public static final String RESULT_KEY_TOTAL_BYTES_SENT = "totalBytesSent";
    public static final String RESULT_KEY_TOTAL_BYTES_EXPECTED_TO_SEND = "totalBytesExpectedToSend";

    // Key in the instance JSON holding the id that the script later sends back as taskId.
    public static final String INST_ID = "instId";

    public static final String PARAMS_KEY_PROGRESS_ID = "progressId"; //进度回调的唯一标识

    @Override
    public Response invokeInner(Request request) throws JSONException {
        final String action = request.getAction();
        Logger.log(TAG, "action " + action);
        Activity activity = GameRuntime.getInstance().getActivity();

        // Without a usable Activity every action returns ERROR and no callback fires.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return Response.ERROR;
        }
        if (ACTION_UPLOAD.equals(action)) {
            // The task receives this feature as its WebCallbackContextListener, which routes its
            // callback contexts into the inherited registry.
            GameUploadTask uploadTask = new GameUploadTask(request, GameUploadFeature.this);
            JSONObject jsonObject = GameWebInstanceManager.getInstance().createInstance(uploadTask).toJSONObject();
            // execute's response is returned as is, because upload is declared synchronous.
            return uploadTask.execute(jsonObject.optLong(INST_ID));
        } else {
            JSONObject params;
            params = new JSONObject(request.getRawParams());
            // A missing taskId becomes -1, which skips the lookup and falls to the not-found
            // branch.
            final long taskId = params.optLong(PARAMS_KEY_TASK_ID, -1);
            GameUploadTask task = taskId == -1 ? null : (GameUploadTask) GameWebInstanceManager.getInstance().getInstance(taskId);
            if (task != null) {
                // Unknown action names log and return ERROR without changing the task.
                switch (action) {
                    case ACTION_UPLOAD_ABORT:
                        task.abort();
                        break;
                    case ACTION_ON_COMPLETE:
                        task.onUploadComplete(request);
                        break;
                    case ACTION_ON_PROGRESS:
                        task.onUploadProgress(request);
                        break;
                    case ACTION_OFF_PROGRESS_UPDATE:
                        task.offProgressUpdate(request);
                        break;
                    default:
                        Logger.log(TAG, "unsupport action");
                        return Response.ERROR;
                }
            } else {
                Logger.log(TAG, "task is null");
                // A missing task is reported through the callback with code 200 and also returned
                // as ERROR.
                request.getCallback().callback(new Response(200, "find no task"));
                return Response.ERROR;
            }
        }
        return Response.SUCCESS;
    }

    // Registers a CompleteCallback bound to the onComplete request, so a later run for that
    // context answers that request.
    @Override
    public void onPutCompleteCallback(Request request) {
        putCallbackContext(new CompleteCallback(GameUploadFeature.this, request));
    }

    // Same for progress: a ProgressCallback bound to the onProgressUpdate request is registered.
    @Override
    public void onPutProgressCallback(Request request) {
        putCallbackContext(new ProgressCallback(GameUploadFeature.this, request));
    }

    // Pass-through to the callback-context registry inherited from the parent class.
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

    // Passes a Response on to the request's callback; any other non-null type is replaced by a 202
    // error, and null is passed on unchanged.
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

    // Progress counterpart of CompleteCallback, differing only in its error message.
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

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
