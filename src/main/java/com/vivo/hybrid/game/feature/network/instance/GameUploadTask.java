/*
 * Runs one multipart upload for a game script and reports back through callback contexts keyed by
 * action strings. execute builds the request, enqueues it on a shared OkHttpClient and returns the
 * instance id at once, so the result only reaches the script later. The finish step and the
 * onUploadComplete and onUploadProgress registrations share mCallbackLock. Because of that lock, a
 * complete listener is either answered from mResult or registered in time to be run. ProgressBody
 * counts bytes as the body is written and fans each count out to every registered progress id.
 */
package com.vivo.hybrid.game.feature.network.instance;

import com.vivo.hybrid.game.feature.network.GameUploadFeature;
import com.vivo.hybrid.game.feature.network.WebCallbackContextListener;
import com.vivo.hybrid.game.feature.network.bridge.GameWebInstanceManager;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import util.Logger;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One game.upload: execute posts the file (multipart, part "name") with the form data and headers;
 * onComplete and onProgressUpdate register the script's callbacks the way GameDownloadTask does.
 */
public class GameUploadTask implements GameWebInstanceManager.IInstance {
    public static final String TAG = "GameUploadTask";
    /**
     * One client serves every upload, so all uploads share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    public final Request mRequest;
    public final WebCallbackContextListener mCallbackContextListener;
    public final Object mCallbackLock = new Object();
    /**
     * The set is synchronized, but iterating it still needs an explicit lock on the set, which
     * onProgress and removeAllProgressCallback take.
     */
    public final Set<String> mProgressList = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Holds the instance id as text and suffixes every action name, so callbacks of different
     * uploads never collide. It is set only in execute, so the action names are only meaningful
     * after that call.
     */
    public String mUploadKey;
    public Call mCall;
    /** The answer once the upload has ended, for an onComplete that comes after it. */
    public Response mResult;

    public GameUploadTask(Request request, WebCallbackContextListener callbackContextListener) {
        mRequest = request;
        mCallbackContextListener = callbackContextListener;
    }

    public Response execute(long instId) throws JSONException {
        JSONObject params = new JSONObject(mRequest.getRawParams());
        String filePath = params.optString(GameUploadFeature.PARAMS_KEY_FILE_PATH);
        File file = mRequest.getApplicationContext().getUnderlyingFile(filePath);
        if (file == null || !file.isFile()) {
            return new Response(202, "can not resolve filePath " + filePath);
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        JSONObject formData = params.optJSONObject(GameUploadFeature.PARAMS_KEY_FORM_DATA);
        if (formData != null) {
            // Form fields are added before the file part, in the JSON object's key order, with
            // every value sent as its string form.
            for (Iterator<String> keys = formData.keys(); keys.hasNext(); ) {
                String key = keys.next();
                body.addFormDataPart(key, formData.optString(key));
            }
        }
        // The file part's field name comes from the "name" parameter, and its file name from the
        // local file rather than from the script.
        body.addFormDataPart(params.optString(GameUploadFeature.PARAMS_KEY_NAME), file.getName(),
                RequestBody.create(file, MediaType.parse("application/octet-stream")));
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(params.optString(GameUploadFeature.PARAMS_KEY_URL)).post(new ProgressBody(body.build()));
        JSONObject header = params.optJSONObject(GameUploadFeature.PARAMS_KEY_HEADER);
        if (header != null) {
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.addHeader(key, header.optString(key));
            }
        }
        mUploadKey = String.valueOf(instId);
        mCall = CLIENT.newCall(builder.build());
        // Runs on OkHttp's dispatcher thread, so finish and onProgress are called off the thread
        // that called execute.
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error(TAG, "upload failed: " + e);
                // A call cancelled through abort or release reaches this branch too, and is told
                // apart by isCanceled.
                finish(new Response(200, call.isCanceled() ? "upload aborted" : "upload failed"));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                JSONObject result = new JSONObject();
                try {
                    result.put("statusCode", response.code());
                    // The response body is read fully as text here, and a read failure is reported
                    // the same way as a failed call.
                    result.put("data", response.body().string());
                } catch (JSONException e) {
                    // string and number values only: put cannot fail
                } catch (IOException e) {
                    finish(new Response(200, "upload failed"));
                    return;
                }
                finish(new Response(result));
            }
        });
        // The immediate answer is only the instance id; the script learns the outcome through the
        // complete callback.
        return new Response(instId);
    }

    private void finish(Response response) {
        synchronized (mCallbackLock) {
            mResult = response;
            // The complete callback runs once, then every listener of this upload is dropped, so
            // no progress arrives after completion.
            runCallbackContext(getCompleteAction(), 0, response);
            removeCallbackContext(getCompleteAction());
            removeAllProgressCallback();
        }
    }

    private void onProgress(long sent, long expected) {
        JSONObject json = new JSONObject();
        try {
            // Progress is a percentage with two decimals. For example, 500 of 2000 bytes gives
            // "25.00" and 1 of 3 gives "33.33".
            json.put(GameUploadFeature.RESULT_KEY_PROGRESS, new DecimalFormat("0.00").format(sent * 100.0 / expected));
            json.put(GameUploadFeature.RESULT_KEY_TOTAL_BYTES_SENT, sent);
            json.put(GameUploadFeature.RESULT_KEY_TOTAL_BYTES_EXPECTED_TO_SEND, expected);
        } catch (JSONException e) {
            // number values only: put cannot fail
        }
        synchronized (mProgressList) {
            for (String progressId : mProgressList) {
                runCallbackContext(getProgressAction(progressId), 0, new Response(json));
            }
        }
    }

    public void abort() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    public void onUploadComplete(Request request) {
        synchronized (mCallbackLock) {
            // If the upload already ended, the stored result is delivered directly instead of
            // registering a callback that would never fire.
            if (mResult != null) {
                request.getCallback().callback(mResult);
                return;
            }
            request.setAction(getCompleteAction());
            mCallbackContextListener.onPutCompleteCallback(request);
        }
    }

    public void onUploadProgress(Request request) throws JSONException {
        String progressId = new JSONObject(request.getRawParams()).optString(GameUploadFeature.PARAMS_KEY_PROGRESS_ID);
        synchronized (mCallbackLock) {
            request.setAction(getProgressAction(progressId));
            mCallbackContextListener.onPutProgressCallback(request);
            // Registering an id that is already present just re-registers its action, since the
            // set keeps one entry per id.
            mProgressList.add(progressId);
        }
    }

    /** An empty progressId removes every progress listener of this upload. */
    public void offProgressUpdate(Request request) throws JSONException {
        String progressId = new JSONObject(request.getRawParams()).optString(GameUploadFeature.PARAMS_KEY_PROGRESS_ID);
        synchronized (mCallbackLock) {
            if (progressId.isEmpty()) {
                removeAllProgressCallback();
            } else if (mProgressList.remove(progressId)) {
                removeCallbackContext(getProgressAction(progressId));
            }
        }
    }

    private void removeAllProgressCallback() {
        synchronized (mProgressList) {
            for (String progressId : mProgressList) {
                removeCallbackContext(getProgressAction(progressId));
            }
            // The set is cleared only after each action has been unregistered, while the same lock
            // keeps onProgress from iterating it meanwhile.
            mProgressList.clear();
        }
    }

    private String getCompleteAction() {
        return GameUploadFeature.ACTION_ON_COMPLETE + mUploadKey;
    }

    private String getProgressAction(String progressId) {
        return GameUploadFeature.ACTION_ON_PROGRESS + mUploadKey + WEB_PROGRESS_SEPARATOR + progressId;
    }

    private void runCallbackContext(String action, int code, Object result) {
        mCallbackContextListener.onRunCallbackContext(action, code, result);
    }

    private void removeCallbackContext(String action) {
        mCallbackContextListener.onRemoveCallbackContext(action);
    }

    @Override
    public void release() {
        // Releasing the instance cancels the call, which makes OkHttp report it through onFailure
        // as "upload aborted".
        abort();
    }

    @Override
    public String getFeatureName() {
        return GameUploadFeature.FEATURE_NAME;
    }

    /** Counts the bytes written to the connection and reports them as upload progress. */
    private class ProgressBody extends RequestBody {
        private final RequestBody mBody;

        ProgressBody(RequestBody body) {
            mBody = body;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once before writing, so every progress report carries the same total even when
            // the body length is computed.
            final long expected = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long mSent;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // The count grows only after the real sink accepted the bytes, so a failed
                    // write is never reported as progress.
                    super.write(source, byteCount);
                    mSent += byteCount;
                    onProgress(mSent, expected);
                }
            });
            mBody.writeTo(counting);
            // Without this flush, bytes left in the counting buffer would never reach the
            // connection and the last progress report would be missing.
            counting.flush();
        }
    }
}
