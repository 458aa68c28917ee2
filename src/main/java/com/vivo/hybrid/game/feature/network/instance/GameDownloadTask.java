/*
 * Runs one file download for a game request instance and routes its outcome back to script
 * callbacks through the WebCallbackContextListener. execute reads url, header, filePath and md5
 * from the request, picks a destination file, starts a Downloader task and stores its key in
 * mDownloadKey. Later calls (onDownloadComplete, onDownloadProgress, offProgressUpdate, abort) all
 * depend on that key and fail or do nothing before execute has set it. They register requests
 * under action names built from the key, and FileDownloadListener turns downloader events into
 * calls to those actions. mCallbackLock serializes registration, removal and abort, while
 * mProgressList holds the progress ids shared by registration and event delivery.
 */
package com.vivo.hybrid.game.feature.network.instance;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.hybrid.game.feature.network.WebCallbackContextListener;
import com.vivo.hybrid.game.feature.network.bridge.GameWebInstanceManager;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.analytics.GameRuntimeReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackContext;
import com.vivo.hybrid.game.runtime.hapjs.bridge.InternalFileProvider;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.FileHelper;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.FileUtils;

import util.Logger;
import vendor.hybrid.game.engine.network.download.model.DownloadInfo;
import vendor.hybrid.game.engine.network.download.DownloadBuilder;
import vendor.hybrid.game.engine.network.download.DownloadListener;
import vendor.hybrid.game.engine.network.download.DownloadTaskHandle;
import vendor.hybrid.game.engine.network.download.Downloader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDownloadTask implements GameWebInstanceManager.IInstance {
    public static final String TAG = "DownloadTask";
    public Request mRequest;
    /**
     * Held while callbacks are registered or removed and during abort, so those steps do not
     * interleave.
     */
    public Object mCallbackLock = new Object();
    /**
     * Filled by execute from the task handle; while it is null or empty, abort only logs a warning
     * and the register methods answer with an error.
     */
    public String mDownloadKey;
    /**
     * Expected md5 for the already-finished path of onDownloadComplete; cleared by
     * removeAllProgressCallback and when the last progress id is removed.
     */
    public String mDownloadMd5;
    /**
     * Progress ids registered by onDownloadProgress; created lazily as a synchronized set, either
     * here or in onDownloadComplete.
     */
    public Set<String> mProgressList;
    /**
     * Receives every put, run and remove of a callback context; each helper checks it for null, so
     * with no listener those calls do nothing.
     */
    public WebCallbackContextListener mCallbackContextListener;

    public GameDownloadTask(Request request,
                            WebCallbackContextListener callbackContextListener) {
        this.mRequest = request;
        this.mCallbackContextListener = callbackContextListener;
    }

    /**
     * The set is created on first use; adding an id that is already present leaves one entry.
     */
    private void addProgressCallback(String progressId) {
        Set<String> progressList = mProgressList;
        if (progressList == null) {
            progressList = Collections.synchronizedSet(new HashSet<String>());
            mProgressList = progressList;
        }
        progressList.add(progressId);
    }

    /**
     * An array value adds one header per element under the same key, so {"Accept":["a","b"]} adds
     * Accept twice; other values go in through toString. A JSONException on one key is logged and
     * the loop moves on to the next key.
     */
    private void addHeader(JSONObject jsonHeader, DownloadBuilder downloadBuilder) {
        if (jsonHeader == null || downloadBuilder == null) {
            return;
        }

        for (Iterator<String> it = jsonHeader.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                Object value = jsonHeader.get(key);

                if (value instanceof JSONArray) {
                    JSONArray arr = (JSONArray) value;
                    for (int i = 0; i < arr.length(); i++) {
                        downloadBuilder.addHeader(key, arr.optString(i));
                    }
                } else {
                    downloadBuilder.addHeader(key, value.toString());
                }
            } catch (JSONException e) {
                Logger.error(TAG,"download addHeader error!");
            }
        }
    }

    /**
     * For key "k1" this gives "onCompletek1", which must match the action set in
     * onDownloadComplete so that runCallbackContext reaches the stored request.
     */
    private String getCompleteAction(String key) {
        return "onComplete" + key;
    }

    /**
     * The name is unique per download key and progress id, so several listeners on one download
     * each get their own action.
     */
    private String getProgressAction(String key, String downloadId) {
        return "onProgressUpdate" + key + GameWebInstanceManager.IInstance.WEB_PROGRESS_SEPARATOR + downloadId;
    }

    /**
     * Builds the payload once and sends it to every registered progress id. For example, 512 of
     * 2048 bytes gives 512*100/2048 = 25.0, formatted as "25.00".
     */
    private void handleDownloadProcess(DownloadInfo downloadInfo, boolean success, long totalBytesWritten, long totalBytesExpectedToWrite) {
        String downloadKey = downloadInfo.getDownloadKey();
        JSONObject jsonObject = new JSONObject();
        try {
            // 下载进度百分比，只保留小数点后两位
            DecimalFormat df = new DecimalFormat("0.00");
            double writeSize = (double) totalBytesWritten;
            double expectedSize = (double) totalBytesExpectedToWrite;
            final String progress = df.format(writeSize * 100 / expectedSize);
            Logger.debug(TAG, "handleDownloadProcess download downloadKey: " + downloadKey + " progress " + progress);
            jsonObject.put("progress", progress);
            jsonObject.put("totalBytesWritten", totalBytesWritten);
            jsonObject.put("totalBytesExpectedToWrite", totalBytesExpectedToWrite);
            // With no ids registered the update is dropped after the payload is built.
            if (mProgressList == null || mProgressList.size() <= 0) {
                return;
            }
            // Iterating a Collections.synchronizedSet requires holding its monitor, which also
            // blocks concurrent add and remove calls.
            synchronized (mProgressList) {
                for (String progressId : mProgressList) {
                    String progressActionName = getProgressAction(downloadKey, progressId);
                    runCallbackContext(progressActionName, 0, new Response(jsonObject));
                    // success is true only after onDownloadSuccess, so a listener stays registered
                    // through normal updates and is removed once it has received an update after
                    // completion.
                    if (success) {
                        removeProgressCallback(downloadKey, progressId);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG,"handleDownloadProcess error!");
        }
    }

    /**
     * Success with the file on disk goes to the md5 check in runSuccessCallback. Failure,
     * cancellation or a missing file instead sends the downloader's code (0 for cancellation) to
     * the completion action, then unregisters that action and every progress action.
     */
    private void handleDownloadResult(DownloadInfo downloadInfo, boolean success, int code, String md5) {
        String downloadKey = downloadInfo.getDownloadKey();
        String completeAction = getCompleteAction(downloadKey);
        try {
            File dstFile = new File(downloadInfo.getFilePath());
            if(success && dstFile.exists()){
                runSuccessCallback(dstFile, md5, downloadKey, completeAction);
            }else{
                runCallbackContext(completeAction, 0, new Response(200, code));
                removeCallbackContext(completeAction);
                removeAllProgressCallback(downloadKey);
            }
        } catch (JSONException e) {
            // A JSONException while building the success payload goes to the same completion
            // action with its message, followed by the same cleanup.
            runCallbackContext(completeAction, 0, new Response(200, e.getMessage()));
            removeCallbackContext(completeAction);
            removeAllProgressCallback(downloadKey);
        }
    }

    private void putCallbackContext(CallbackContext callbackContext) {
        if (null != mCallbackContextListener) {
            mCallbackContextListener.onPutCallbackContext(callbackContext);
        }
    }

    private void putCompleteCallback(Request request) {
        if (null != mCallbackContextListener) {
            mCallbackContextListener.onPutCompleteCallback(request);
        }
    }

    private void putProgressCallback(Request request) {
        if (null != mCallbackContextListener) {
            mCallbackContextListener.onPutProgressCallback(request);
        }
    }

    /**
     * Unregisters each progress action for the key but keeps the ids in mProgressList.
     * mDownloadMd5 is cleared even when the set is empty or missing.
     */
    private void removeAllProgressCallback(String downloadKey) {
        mDownloadMd5 = null;
        if(mProgressList==null || mProgressList.isEmpty()){
            return;
        }
        synchronized (mProgressList){
            Iterator iter = mProgressList.iterator();
            while(iter.hasNext()) {
                String progressId = (String) iter.next();
                String progressActionName = getProgressAction(downloadKey, progressId);
                removeCallbackContext(progressActionName);
            }
        }
    }

    private void removeCallbackContext(String action) {
        if (null != mCallbackContextListener) {
            mCallbackContextListener.onRemoveCallbackContext(action);
        }
    }

    /**
     * Clears mDownloadMd5 once the set becomes empty. The action is unregistered even when the id
     * was not in the set.
     */
    private void removeProgressCallback(String downloadKey, String progressId) {
        Set<String> progressList = mProgressList;
        if (progressList == null || TextUtils.isEmpty(progressId)) {
            return;
        }
        if (progressList.remove(progressId)) {
            if (progressList.size() == 0) {
                mDownloadMd5 = null;
            }
        }
        String progressActionName = getProgressAction(downloadKey, progressId);
        removeCallbackContext(progressActionName);
    }

    /**
     * Every call in this class passes 0 as the code.
     */
    private void runCallbackContext(String action, int code, Object result) {
        if (null != mCallbackContextListener) {
            mCallbackContextListener.onRunCallbackContext(action, code, result);
        }
    }

    /**
     * Used when the download has already ended before onDownloadComplete is called, so it answers
     * the calling request directly instead of a stored action. A failed state or an md5 mismatch
     * gives 202; otherwise it returns the internal URI of the file.
     */
    private void runCompleteCallback(Request request, File dstFile, String dstMd5, String downloadKey, boolean success)
            throws JSONException {
        if (!success) {
            request.getCallback().callback(new Response(202, "download failed!"));
            return;
        }
        // 判断md5码
        if (!TextUtils.isEmpty(dstMd5) && !FileUtils.compareMd5(dstMd5, dstFile)) {
            // The mismatched file is deleted before the reply, so it does not stay at the
            // destination.
            FileUtils.rmRF(dstFile);
            request.getCallback().callback(new Response(202, "md5 is not equal!"));
            return;
        }

        GameRuntime gameRuntime = GameRuntime.getInstance();
        // The reply carries an internal URI made from the real file, not the absolute path.
        String path = gameRuntime.getApplicationContext().getInternalUri(dstFile);
        JSONObject jsonResp = new JSONObject();
        jsonResp.put("tempFilePath", path);
        jsonResp.put("statusCode", 200);
        // 下载完成直接返回
        request.getCallback().callback(new Response(jsonResp));
        removeAllProgressCallback(downloadKey);
        // Pairs with the increaseRequest(0) call at the start of execute.
        GameRuntimeReportHelper.getInstance().increaseRequest(1);
    }

    /**
     * Same md5 check and payload as runCompleteCallback, but the reply goes through the stored
     * completion action, which is unregistered afterwards together with the progress actions.
     */
    private void runSuccessCallback(File dstFile, String dstMd5, String downloadKey,
                                    String completeAction) throws JSONException {
        // 判断md5码
        if (!TextUtils.isEmpty(dstMd5) && !FileUtils.compareMd5(dstMd5, dstFile)) {
            FileUtils.rmRF(dstFile);
            runCallbackContext(completeAction, 0, new Response(200, "md5 is not equal!"));
            removeCallbackContext(completeAction);
            removeAllProgressCallback(downloadKey);
            return;
        }

        GameRuntime gameRuntime = GameRuntime.getInstance();
        String path = gameRuntime.getApplicationContext().getInternalUri(dstFile);

        JSONObject jsonResponse = new JSONObject();
        jsonResponse.put("tempFilePath", path);
        jsonResponse.put("statusCode", 200);
        runCallbackContext(completeAction, 0, new Response(jsonResponse));

        removeCallbackContext(completeAction);
        removeAllProgressCallback(downloadKey);
        GameRuntimeReportHelper.getInstance().increaseRequest(1);
    }

    /**
     * Cancels the task by its key and drops the completion and progress callbacks while holding
     * mCallbackLock, so no registration can run in between.
     */
    public void abort() {
        synchronized (mCallbackLock) {
            if (null == mDownloadKey) {
                Logger.warn(TAG, "downloadKey is null!");
                return;
            }
            String downloadKey = mDownloadKey;
            Downloader.cancel(downloadKey);

            String completeAction = getCompleteAction(downloadKey);
            if (null != mCallbackContextListener) {
                mCallbackContextListener.onRemoveCallbackContext(completeAction);
            }
            removeAllProgressCallback(downloadKey);
        }
    }

    /**
     * A new instance is created per execute call; mDownloadSuccess records the latest event and is
     * passed on to the progress handling.
     */
    private class FileDownloadListener implements DownloadListener {
        public boolean mDownloadSuccess;
        public String mDownloadUrl;
        public String mMd5;

        private FileDownloadListener(String downLoadUrl, String md5) {
            mDownloadSuccess = false;
            this.mDownloadUrl = downLoadUrl;
            this.mMd5 = md5;
        }

        @Override
        public void onDownloadProgress(DownloadInfo downloadInfo, long totalBytesWritten, long totalBytesExpectedToWrite) {
            // Progress events before success pass false, so progress listeners stay registered.
            handleDownloadProcess(downloadInfo, mDownloadSuccess, totalBytesWritten, totalBytesExpectedToWrite);
        }

        @Override
        public void onDownloadSuccess(DownloadInfo downloadInfo) {
            Logger.info(TAG, "onDownloadSucceed, mDownloadUrl = " + mDownloadUrl+ " destUrl:"+ downloadInfo.getFilePath());
            mDownloadSuccess = true;
            handleDownloadResult(downloadInfo, mDownloadSuccess, 0, mMd5);
        }

        @Override
        public void onDownloadFailed(DownloadInfo downloadInfo, int code, String errMsg) {
            Logger.error(TAG, "onDownloadFailed, pkgName = " + mDownloadUrl + " , code = " + code + " msg = " + errMsg);
            mDownloadSuccess = false;
            handleDownloadResult(downloadInfo, mDownloadSuccess, code, mMd5);
        }

        @Override
        public void onDownloadCancelled(DownloadInfo downloadInfo) {
            Logger.error(TAG, "onDownloadCancelled, pkgName = " + mDownloadUrl);
            mDownloadSuccess = false;
            // Cancellation takes the failure branch of handleDownloadResult with code 0.
            handleDownloadResult(downloadInfo, mDownloadSuccess, 0, mMd5);
        }
    }

    /**
     * Validates the destination, starts the download and returns instId at once; the result
     * arrives later through the callbacks.
     */
    public Response execute(long instId) throws JSONException {
        GameRuntimeReportHelper.getInstance().increaseRequest(0);
        String rawParams = mRequest.getRawParams();
        JSONObject jsonObject = new JSONObject(rawParams);
        String url = jsonObject.optString("url");
        JSONObject jsonHeader = jsonObject.optJSONObject("header");
        String destFileName = jsonObject.optString("filePath");
        String md5 = jsonObject.optString("md5");
        Logger.info(TAG, "download url: " + url + " jsonHeader:" + jsonHeader);
        File destinationFile;
        // Without filePath the file goes to the cache dir under a random UUID name ending in .tmp.
        // This branch also requires a non-empty url and a cache dir that mkdirs can provide.
        if (TextUtils.isEmpty(destFileName)) {
            File cacheDir = mRequest.getApplicationContext().getCacheDir();
            if (TextUtils.isEmpty(url) || cacheDir == null || !FileUtils.mkdirs(cacheDir)) {
                return new Response(200, "can't create download task");
            }
            String newFileName = UUID.randomUUID().toString() + ".tmp";
            destinationFile = new File(cacheDir, newFileName);
            if (!FileHelper.isValidUri(destinationFile.getAbsolutePath())) {
                return new Response(202, "Illegal filename: " + newFileName);
            }
        } else {
            // With filePath, the path must be writable, must resolve to a real file, and must not
            // be a directory.
            if (!InternalFileProvider.canWrite(destFileName)) {
                String msg = "srcUri " + destFileName + " is not writable";
                Logger.info(TAG, msg);
                return new Response(300, msg);
            }
            destinationFile = mRequest.getApplicationContext().getUnderlyingFile(destFileName);
            if (destinationFile == null) {
                String msg = "can not resolve srcUri " + destFileName;
                Logger.info(TAG, msg);
                return new Response(200, msg);
            }
            // A trailing slash is rejected even when no such directory exists yet.
            if (destFileName.endsWith("/") || destinationFile.isDirectory()) {
                String msg = "srcUri " + destFileName + " can not be a directory";
                Logger.info(TAG, msg);
                return new Response(300, msg);
            }
        }

        // 下载
        FileDownloadListener fileDownloadListener = new FileDownloadListener(url, md5);
        DownloadBuilder downloadBuilder = Downloader.newBuilder();
        downloadBuilder.setUrl(url);
        downloadBuilder.setPriority(1);
        downloadBuilder.setFilePath(destinationFile.getAbsolutePath());
        downloadBuilder.setListener(fileDownloadListener);
        addHeader(jsonHeader, downloadBuilder);

        // 开始下载
        final DownloadTaskHandle handle = downloadBuilder.build();
        // The key is stored before start, so it is set by the time execute returns and the other
        // calls can use it.
        mDownloadKey = handle.getDownloadKey();
        handle.start();

        // Only a non-empty md5 is kept here; the listener keeps its own copy for event-driven
        // results.
        if (!TextUtils.isEmpty(md5)) {
            mDownloadMd5 = md5;
        }

        Logger.debug(TAG, "downloadId: " + instId + "downloadKey: " + mDownloadKey
                + " destinationFile:" + destinationFile.getAbsolutePath());
        return new Response(instId);
    }

    /**
     * Finished states are answered at once; any other state stores the request under the
     * completion action, so the listener's later result reaches it.
     */
    public void onDownloadComplete(Request request) throws JSONException {
        String downloadKey = mDownloadKey;
        Activity activity = request.getNativeInterface().getActivity();
        Logger.debug("GameRequestFeature", "onDownloadComplete downloadKey: " + downloadKey);
        if (TextUtils.isEmpty(downloadKey)) {
            request.getCallback().callback(new Response(202, "downloadKey is null"));
            return;
        }
        if (activity == null) {
            request.getCallback().callback(new Response(202, "context is null!"));
            return;
        }

        // No record for the key is answered with an error rather than stored.
        DownloadInfo downloadInfo = Downloader.getDownloadInfo(downloadKey);
        if (downloadInfo == null) {
            request.getCallback().callback(new Response(200, "downloadInfo is null!"));
            return;
        }
        int downloadState = downloadInfo.getState();
        Logger.debug(TAG, "downloadState:" + downloadState);
        // 3 表示下载成功，4、5 表示下载已结束但未成功
        if (downloadState == 3
                || downloadState == 4
                || downloadState == 5) {
            String dstMd5 = mDownloadMd5;
            boolean downloadSuccess = (downloadState == 3);
            String dstFileName = downloadInfo.getFilePath();
            File dstFile = new File(dstFileName);
            runCompleteCallback(request, dstFile, dstMd5, downloadKey, downloadSuccess);
        } else {
            // Registration happens under the lock, so it cannot interleave with abort or
            // offProgressUpdate.
            synchronized (mCallbackLock) {
                // 写入回调
                String completeActionName = getCompleteAction(downloadKey);
                request.setAction(completeActionName);
                putCompleteCallback(request);
                // The set is created only if missing, so progress ids registered before this call stay.
                if (mProgressList == null) {
                    mProgressList = Collections.synchronizedSet(new HashSet<String>());
                }
            }
        }
    }

    /**
     * An absent progressId comes back from optString as an empty string and is still registered
     * under that empty id.
     */
    public void onDownloadProgress(Request request) throws JSONException {
        Logger.debug(TAG, "onDownloadProgress");
        String rawParams = request.getRawParams();
        JSONObject jsonObject = new JSONObject(rawParams);
        String downloadKey = mDownloadKey;
        String progressId = jsonObject.optString("progressId");
        if (TextUtils.isEmpty(downloadKey)) {
            request.getCallback().callback(new Response(202, "downloadId is null"));
            return;
        }
        synchronized (mCallbackLock) {

            String progressActionName = getProgressAction(downloadKey, progressId);
            request.setAction(progressActionName);
            putProgressCallback(request);
            // 写入回调
            addProgressCallback(progressId);
        }
    }

    /**
     * An empty progressId unregisters every progress action for the download; otherwise only that
     * id's action is removed.
     */
    public void offProgressUpdate(Request request) throws JSONException {
        Logger.debug(TAG, "offProgressUpdate");
        String rawParams = request.getRawParams();
        JSONObject jsonObject = new JSONObject(rawParams);
        String downloadKey = mDownloadKey;
        String progressId = jsonObject.optString("progressId");
        if (TextUtils.isEmpty(downloadKey)) {
            request.getCallback().callback(new Response(202, "downloadId is null"));
            return;
        }
        synchronized (mCallbackLock) {
            if (TextUtils.isEmpty(progressId)) {
                removeAllProgressCallback(downloadKey);
            } else {
                removeProgressCallback(downloadKey, progressId);
            }
        }
    }

    @Override
    public void release() {
        abort();
    }

    @Override
    public String getFeatureName() {
        return "game.request";
    }
}
