/*
 * Exposes the "game.media" feature to game scripts: invokeInner routes each action to photo
 * capture, image or file picking, image preview, or saving an image into the public pictures
 * directory. Capture and pick flows share takeMedia, which registers a one-shot lifecycle listener
 * with GameRuntime and then starts an activity for result; the listener turns the returned file or
 * content Uri into an internal uri and answers the request callback. Game cards get ERROR, and in
 * offscreen render mode the action is handed to OffscreenMediaActivityManager, which reports back
 * through the same callback. Preview lazily creates one PreviewHelper that later calls reuse.
 */
package com.vivo.hybrid.game.feature.media;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.media.offscreenmedia.OffscreenMedia;
import com.vivo.hybrid.game.feature.media.offscreenmedia.OffscreenMediaActivityManager;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;
import com.vivo.hybrid.game.runtime.hapjs.bridge.InternalFileProvider;
import com.vivo.hybrid.game.runtime.hapjs.bridge.LifecycleListener;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.FileUtils;

import util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片
 * 图片选取、预览等api
 */
@FeatureAnnotation(name = GameMediaFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = GameMediaFeature.ACTION_TAKE_PHOTO, mode = Extension.Mode.ASYNC, permissions = {Manifest.permission.CAMERA}),
                @ActionAnnotation(name = GameMediaFeature.ACTION_PICK_IMAGE, mode = Extension.Mode.ASYNC, permissions = {Manifest.permission.READ_EXTERNAL_STORAGE}),
                @ActionAnnotation(name = GameMediaFeature.ACTION_PREVIEW_IMG, mode = Extension.Mode.ASYNC, permissions = {Manifest.permission.READ_EXTERNAL_STORAGE}),
                @ActionAnnotation(name = GameMediaFeature.ACTION_SAVE_TO_ALBUM, mode = Extension.Mode.ASYNC, permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE}),
                @ActionAnnotation(name = GameMediaFeature.ACTION_SAVE_IMAGE_TO_ALBUM, mode = Extension.Mode.ASYNC, permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE})
        }
)
public class GameMediaFeature extends AbstractHybridFeature {
    public static final String TAG = "GameMediaFeature";

    //features & actions
    public static final String FEATURE_NAME = "game.media";
    public static final String ACTION_TAKE_PHOTO = "takePhoto";
    public static final String ACTION_PICK_IMAGE = "pickImage";
    public static final String ACTION_PREVIEW_IMG = "previewImage";
    public static final String ACTION_SAVE_TO_ALBUM = "saveToPhotoAlbum";
    public static final String ACTION_SAVE_IMAGE_TO_ALBUM = "saveImageToPhotosAlbum";
    // Request keys for the source path; getParamsUri checks "uri" first and falls back to
    // "filePath".
    public static final String PARAMS_URI = "uri";
    public static final String NEW_PARAMS_URI = "filePath";

    // Preview keys: "uris" is read first, and only when it is absent or empty are "urls" and
    // "current" read.
    public static final String PARAMS_URIS = "uris";
    public static final String PARAMS_URLS = "urls";
    // makeResult writes the same internal uri under both result keys, so callers reading either
    // name get the value.
    public static final String NEW_RESULT_URI = "filePath";
    public static final String RESULT_URI = "uri";

    public static final String MIME_PREFFIX_IMAGE = "image";

    public static final String CURRENT = "current";

    // Codes are offset from the shared base so a listener can tell its own result apart;
    // takeMedia's listener only handles the code it was given.
    public static final int REQUEST_CODE_BASE = AbstractHybridFeature.getRequestBaseCode();
    public static final int REQUEST_TAKE_PHOTO = REQUEST_CODE_BASE + 1;
    public static final int REQUEST_TAKE_VIDEO = REQUEST_CODE_BASE + 2;
    public static final int REQUEST_PICK_IMAGE = REQUEST_CODE_BASE + 3;
    public static final int REQUEST_PICK_VIDEO = REQUEST_CODE_BASE + 4;
    public static final int REQUEST_PICK_FILE = REQUEST_CODE_BASE + 5;

    public static final String ACTION_PICK_FILE = "pickFile";

    // Created lazily under a lock in previewImage and reused by later previews.
    public PreviewHelper mPreviewHelper;

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(final Request request) throws IOException, JSONException {
        String action = request.getAction();
        if (GameRuntime.getInstance().isGameCard()) {
            request.getCallback().callback(Response.ERROR);
            return Response.ERROR;
        }
        if (GameRuntime.getInstance().isOffscreenRenderMode()) {
            String filePath = null;
            // For the save actions the source path is pulled out here so the offscreen manager
            // receives it alongside the raw params.
            if (ACTION_SAVE_TO_ALBUM.equals(action) || ACTION_SAVE_IMAGE_TO_ALBUM.equals(action)) {
                JSONObject jsonObject = new JSONObject(request.getRawParams());
                filePath = getParamsUri(jsonObject);
            }
            OffscreenMediaActivityManager.getInstance().launchActivity(action, request.getRawParams(), filePath, new OffscreenMedia() {
                @Override
                public void onGetResult(Response response) {
                    request.getCallback().callback(response);
                }
            });
            // The offscreen activity answers through onGetResult, so nothing is returned
            // synchronously.
            return null;
        }
        if (ACTION_TAKE_PHOTO.equals(action)) {
            takePhoto(request);
        } else if (ACTION_PICK_IMAGE.equals(action)) {
            pickImage(request);
        } else if (ACTION_PICK_FILE.equals(action)) {
            pickFile(request);
        } else if (ACTION_SAVE_TO_ALBUM.equals(action) || ACTION_SAVE_IMAGE_TO_ALBUM.equals(action)) {
            saveToPhotoAlbum(request);
        } else if (ACTION_PREVIEW_IMG.equals(action)) {
            previewImage(request);
        }
        return null;
    }

    private void takePhoto(Request request) throws IOException {
        Activity activity = GameRuntime.getInstance().getActivity();
        // No live activity means no capture; the callback gets ERROR.
        if (activity == null || activity.isFinishing()) {
            request.getCallback().callback(Response.ERROR);
            return;
        }

        // A unique temp file in the app cache dir, e.g. photo1234.jpg; the camera writes into it
        // through EXTRA_OUTPUT.
        File imageFile = getScrapFile(request, "photo", ".jpg");
        // FileProvider resolves the authority packageName + ".file", which has to match a provider
        // the app declares, or getUriForFile throws.
        Uri photoUri = getContentUri(activity, imageFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The ClipData together with the grant flags gives the camera app read and write access to
        // the target Uri.
        intent.setClipData(ClipData.newUri(activity.getContentResolver(), ACTION_TAKE_PHOTO, photoUri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        takeMedia(request, intent, imageFile, REQUEST_TAKE_PHOTO);
    }

    // targetFile null means the result Uri comes from the returned Intent (pick flows); non-null
    // means the camera wrote the given file.
    private void takeMedia(final Request request, Intent intent, final File targetFile, final int code) {
        LifecycleListener listener = new LifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Results for other request codes are passed on and the listener stays registered.
                if (requestCode != code) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                // Unregistered before answering so this listener reports only once.
                GameRuntime.getInstance().removeLifecycleListener(this);

                Response response;
                if (resultCode == Activity.RESULT_OK) {
                    String internalUri;
                    if (targetFile == null) {
                        internalUri = request.getApplicationContext().getInternalUri(data.getData());
                    } else {
                        internalUri = request.getApplicationContext().getInternalUri(targetFile);
                    }
                    // A uri that cannot be mapped to an internal uri turns into ERROR instead of a
                    // result.
                    response = internalUri != null ? new Response(makeResult(internalUri)) : Response.ERROR;
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // The user backing out of the camera or picker maps to CANCEL.
                    response = Response.CANCEL;
                } else {
                    response = Response.ERROR;
                }
                request.getCallback().callback(response);
            }

            // On destroy or page change the listener just unregisters, so no callback is sent for
            // that request.
            @Override
            public void onDestroy() {
                GameRuntime.getInstance().removeLifecycleListener(this);
                super.onDestroy();
            }

            @Override
            public void onPageChange() {
                GameRuntime.getInstance().removeLifecycleListener(this);
                super.onPageChange();
            }
        };
        // Registered before launching so the result cannot arrive while no listener is present.
        GameRuntime.getInstance().addLifecycleListener(listener);
        // Wrapped in a chooser so the user picks the handling app.
        GameRuntime.getInstance().startActivityForResult(Intent.createChooser(intent, null), code);
    }

    private File getScrapFile(final Request request, final String prefix, final String suffix) throws IOException {
        final ApplicationContext applicationContext = request.getApplicationContext();
        File dir = applicationContext.getCacheDir();
        // createTempFile makes a fresh name per call, so repeated captures do not overwrite each
        // other.
        return File.createTempFile(prefix, suffix, dir);
    }

    private Uri getContentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".file", file);
    }

    private void pickImage(Request request) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setType(MIME_PREFFIX_IMAGE + "/*");
        takeMedia(request, intent, null, REQUEST_PICK_IMAGE);
    }

    // Accepts any MIME type; the result is handled like pickImage.
    private void pickFile(Request request) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        takeMedia(request, intent, null, REQUEST_PICK_FILE);
    }

    // Resolves the list into Uri strings, finds the start index, then hands both to PreviewHelper
    // and reports 0 once preview has started.
    private void previewImage(final Request request) throws JSONException {
        JSONObject rawParams = new JSONObject(request.getRawParams());
        JSONArray uris = rawParams.optJSONArray(PARAMS_URIS);
        String currentUri = null;
        if (uris == null || uris.length() <= 0) {
            uris = rawParams.optJSONArray(PARAMS_URLS);
            currentUri = rawParams.optString(CURRENT);
        }
        if (uris == null || uris.length() <= 0) {
            final Response responseParamError = new Response(202,
                    "can not resolve urls");
            request.getCallback().callback(responseParamError);
            return;
        }

        final ArrayList<String> convertedUris = new ArrayList<>();
        for (int i = 0; i < uris.length(); i++) {
            String convertedUri = uris.getString(i);
            // One empty entry aborts the whole preview with 202.
            if (TextUtils.isEmpty(convertedUri)) {
                final Response responseParamError = new Response(202,
                        "param error");
                request.getCallback().callback(responseParamError);
                return;
            }

            // Internal paths are swapped for their underlying Uri strings; an internal path that
            // cannot be resolved aborts with 202.
            if (InternalFileProvider.isInternalPath(convertedUri)) {
                Uri tmpUri = request.getApplicationContext().getUnderlyingUri(convertedUri);
                if (tmpUri == null) {
                    final Response responseParamError = new Response(202,
                            "not supportted internal uri params");
                    request.getCallback().callback(responseParamError);
                    return;
                }
                convertedUri = tmpUri.toString();
            }

            convertedUris.add(convertedUri);
        }

        Logger.debug(TAG, "previewImage:" + Arrays.toString(convertedUris.toArray()));

        // With the "uris" key current is never read, so preview starts at 0.
        int current = 0;
        if (!TextUtils.isEmpty(currentUri) && convertedUris.size() > 0) {
            // current is matched against the converted list, so an internal path is resolved
            // first; e.g. urls ["a.png", internal b.png] with current = internal b.png gives index
            // 1, and a current with no match gives -1 from indexOf.
            if (!InternalFileProvider.isInternalPath(currentUri)) {
                current = convertedUris.indexOf(currentUri);
            } else {
                Uri tmpUri = request.getApplicationContext().getUnderlyingUri(currentUri);
                if (tmpUri != null) {
                    current = convertedUris.indexOf(tmpUri.toString());
                }
            }
        }
        // The lock only guards creation; start runs outside it on the shared helper.
        synchronized (this) {
            if (mPreviewHelper == null) {
                mPreviewHelper = new PreviewHelper();
            }
        }
        mPreviewHelper.start(convertedUris, current);

        final Response success = new Response(Integer.valueOf(0));
        request.getCallback().callback(success);
    }

    // Validates the path step by step, each failure answering 202, then copies the image into
    // Pictures/<package> and triggers a media scan.
    private void saveToPhotoAlbum(final Request request) throws JSONException {
        final JSONObject rawParams = new JSONObject(request.getRawParams());
        String internalUri = getParamsUri(rawParams);
        Response response;
        if (TextUtils.isEmpty(internalUri)) {
            response = new Response(202, "uri not define");
            request.getCallback().callback(response);
            return;
        }

        // A trailing slash marks a directory, which cannot be copied as a single file.
        if (internalUri.endsWith("/")) {
            response = new Response(202, "internalUri "
                    + internalUri + " can not be a directory");
            request.getCallback().callback(response);
            return;
        }

        ApplicationContext applicationContext = request.getApplicationContext();
        Uri uri = applicationContext.getUnderlyingUri(internalUri);
        if (uri == null) {
            response = new Response(202, "can not resolve internalUri "
                    + internalUri);
            request.getCallback().callback(response);
            return;
        }

        // The MIME type is guessed from the name's extension only: "a.png" gives image/png and
        // passes, while "a.txt" is rejected.
        String mimeType = URLConnection.guessContentTypeFromName(internalUri);
        if (TextUtils.isEmpty(mimeType) || !mimeType.startsWith(MIME_PREFFIX_IMAGE)) {
            response = new Response(202, "internalUri " + internalUri
                    + " is not a media file");
            request.getCallback().callback(response);
            return;
        }

        // Uses the app package from the application context as the subfolder name under the public
        // directory.
        File dir = getSaveDir(applicationContext.getPackage(), mimeType);
        if (!dir.exists() && !FileUtils.mkdirs(dir)) {
            response = new Response(300, "Fail to make dir " + dir);
            request.getCallback().callback(response);
            return;
        }

        InputStream inputStream = null;
        try {
            // The copy keeps only the last path segment, so saving two sources with the same file
            // name writes to the same target.
            File targetFile = new File(dir, getFileName(internalUri));
            Activity activity = GameRuntime.getInstance().getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Reading through the content resolver works for both file and content Uris from
            // getUnderlyingUri.
            inputStream = activity.getContentResolver().openInputStream(uri);
            if (FileUtils.saveToFile(inputStream, targetFile)) {
                // Broadcasting a scan makes the new file visible to gallery apps.
                notifyMediaScanner(activity, targetFile);
                response = Response.SUCCESS;
            } else {
                response = new Response(300, "Fail to save file.");
            }
        } catch (FileNotFoundException e) {
            response = AbstractHybridFeature.getExceptionResponse(request, e);
            Logger.error(TAG, "copy file failed!", e);
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
        request.getCallback().callback(response);
    }

    private String getParamsUri(JSONObject rawParams) {
        // optString yields an empty string for a missing key, so isEmpty covers both absent and
        // blank values; null comes back when neither key has text.
        String internalUri = rawParams.optString(PARAMS_URI);
        String newInternalUri = rawParams.optString(NEW_PARAMS_URI);
        if (!TextUtils.isEmpty(internalUri)) {
            return internalUri;
        } else if (!TextUtils.isEmpty(newInternalUri)) {
            return newInternalUri;
        }
        return null;
    }

    // Non-image types fall back to Documents; saveToPhotoAlbum only reaches here with an image
    // type, so it gets Pictures/<package>.
    private File getSaveDir(String packageName, String mimeType) {
        String type = Environment.DIRECTORY_DOCUMENTS;
        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image")) {
            type = Environment.DIRECTORY_PICTURES;
        }
        File dir = Environment.getExternalStoragePublicDirectory(type);
        return new File(dir, packageName);
    }

    private String getFileName(String uriString) {
        // index > 0 keeps a name whose only slash is at the start: "a/b/c.jpg" gives "c.jpg",
        // "/c.jpg" stays "/c.jpg", and a name without a slash is returned unchanged.
        int index = uriString.lastIndexOf("/");
        if (index > 0) {
            uriString = uriString.substring(index + 1);
        }
        return uriString;
    }

    // Sends a file Uri of the saved copy so the media scanner indexes it.
    private void notifyMediaScanner(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    private JSONObject makeResult(String internalUri) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, leaving the object with whatever keys were set before
        // it.
        try {
            jsonObject.put(RESULT_URI, internalUri);
            jsonObject.put(NEW_RESULT_URI, internalUri);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
