/*
 * Runs one media request from the game runtime in its own activity and hands the single outcome
 * back through OffscreenMediaActivityManager. launchActivity picks a subclass by process name,
 * packs the action, params and internalUri extras, and starts it. onCreate reads the action, and
 * invoke dispatches it to a handler. That handler either answers at once, shows an image preview,
 * or starts another activity whose result onActivityResult turns into a Response. callBack is the
 * exit path: it unregisters the runtime lifecycle listener, passes the Response to the manager and
 * finishes the activity.
 */
package com.vivo.hybrid.game.feature.media.offscreenmedia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.vivo.hybrid.game.feature.media.NormalPagerAdapter;
import com.vivo.hybrid.game.feature.media.PreviewHelper;
import com.vivo.hybrid.game.feature.media.alliance.imagepicker.ImagePicker;
import com.vivo.hybrid.game.feature.media.alliance.imagepicker.data.MediaFile;
import com.vivo.hybrid.game.feature.media.alliance.imagepicker.imageloader.FrescoLoader;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;
import com.vivo.hybrid.game.runtime.hapjs.bridge.InternalFileProvider;
import com.vivo.hybrid.game.runtime.hapjs.bridge.LifecycleListener;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.FileUtils;
import com.vivo.hybrid.game.view.IndicatorPoint;
import com.vivo.minigamecenter.core.util.ProcessNameUtils;

import util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-request state: the choose-image options parsed from params, the scrap file a camera
 * writes into, and the preview views. Each launch dispatches one action from onCreate.
 */
public class OffscreenMediaActivity extends Activity {

    /**
     * Set only by takePhoto; onActivityResult uses its presence to report this file instead of the
     * Uri returned in the result Intent.
     */
    public File mScrapFile = null;
    /**
     * Choose-image options filled by doChooseImage from the sizeType and sourceType arrays and
     * passed to ImagePicker; an absent or empty array turns both flags of its pair on.
     */
    public boolean original = false;
    public boolean compressed = false;
    public boolean album = false;
    public boolean camera = false;
    /**
     * Maximum number of images to pick, taken from the params count and defaulting to 9.
     */
    public int count;

    /**
     * Action names accepted by invoke; both save names route to saveToPhotoAlbum.
     */
    public static final String ACTION_CHOOSE_IMAGE = "chooseImage";
    public static final String ACTION_PICK_IMAGE = "pickImage";
    public static final String ACTION_PICK_FILE = "pickFile";
    public static final String ACTION_TAKE_PHOTO = "takePhoto";
    public static final String ACTION_SAVE_TO_ALBUM = "saveToPhotoAlbum";
    public static final String ACTION_SAVE_IMAGE_TO_ALBUM = "saveImageToPhotosAlbum";
    public static final String ACTION_PREVIEW_IMG = "previewImage";

    public static final String CURRENT = "current";

    /**
     * Keys of the params JSON read by previewImage; uris is tried first, and urls only when uris
     * is missing or empty.
     */
    public static final String PARAMS_URI = "uri";
    public static final String PARAMS_URIS = "uris";
    public static final String PARAMS_URLS = "urls";

    /**
     * makeResult writes the internal uri under both the uri and filePath keys, so callers reading
     * either name get the same value.
     */
    public static final String NEW_PARAMS_URI = "filePath";
    public static final String NEW_RESULT_URI = "filePath";

    /**
     * Keys of the choose-image params; sizeType and sourceType hold JSON arrays of strings.
     */
    public static final String PARAM_COUNT = "count";
    public static final String PARAM_SIZETYPE = "sizeType";
    public static final String PARAM_SOURCETYPE = "sourceType";

    /**
     * Result keys: uri for single-file results, tempFilePaths and tempFiles for choose-image
     * results.
     */
    public static final String RESULT_URI = "uri";
    public static final String RESULT_TEMPFILEPATHS = "tempFilePaths";
    public static final String RESULT_TEMPFILES = "tempFiles";

    /**
     * Prefix checked on a guessed MIME type, so image/png passes while text/plain is refused.
     */
    public static final String MIME_PREFFIX_IMAGE = "image";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to choose how
     * the returned Intent is read.
     */
    public static final int REQUEST_TAKE_PHOTO = 43311;
    public static final int REQUEST_PICK_IMAGE = 43313;
    public static final int REQUEST_TAKE_PHOTO_ALLIANCE = 100;

    public static final int REQUEST_PICK_VIDEO = 43314;
    public static final int REQUEST_TAKE_VIDEO = 43312;

    public static final int REQUEST_PICK_FILE = 43315;

    /**
     * Preview views built by start and installIndicator inside mFrameLayout and removed again by
     * stop.
     */
    public ViewPager mViewPager;
    public LinearLayout mIndicator;
    public FrameLayout mFrameLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        addContentView(mFrameLayout,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String action = getIntent().getStringExtra("action");
        // Paired with the removal in callBack.
        GameRuntime.getInstance().addLifecycleListener(mLifecycleListener);
        // Cleared here; the listener's onResume treats a flag that is still false as an abandoned
        // request.
        OffscreenMediaActivityManager.getInstance().setFlag(false);
        if (TextUtils.isEmpty(action)) {
            callBack(Response.ERROR);
            return;
        }
        try {
            // A JSONException from parsing params in doChooseImage or previewImage lands in the
            // catch below.
            invoke(action);
        } catch (JSONException e) {
            callBack(Response.ERROR);
        }
    }

    @Override
    public void onDestroy() {
        callBack(Response.ERROR);
        super.onDestroy();
        stop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    /**
     * Drops the runtime listener so it cannot fire again, forwards the Response to the manager,
     * and closes the activity. On Lollipop and above it also removes the task, since
     * launchActivity starts the activity as a new task.
     */
    private void callBack(Response response) {
        GameRuntime.getInstance().removeLifecycleListener(mLifecycleListener);
        OffscreenMediaActivityManager.getInstance().callback(response);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * Maps the action string to its handler. Handlers that start another activity finish later
     * through onActivityResult; the others call callBack themselves. An unknown action is answered
     * with code 200 and a message.
     */
    public void invoke(String action) throws JSONException {
        if (ACTION_TAKE_PHOTO.equals(action)) {
            takePhoto();
        } else if (ACTION_PICK_IMAGE.equals(action)) {
            pickImage();
        } else if (ACTION_PICK_FILE.equals(action)) {
            pickFile();
        } else if (ACTION_SAVE_TO_ALBUM.equals(action) || ACTION_SAVE_IMAGE_TO_ALBUM.equals(action)) {
            saveToPhotoAlbum();
        } else if (ACTION_PREVIEW_IMG.equals(action)) {
            previewImage();
        } else if (ACTION_CHOOSE_IMAGE.equals(action)) {
            doChooseImage();
        } else {
            callBack(new Response(200, "the request action is not exist"));
        }
    }

    /**
     * Parses params into count, sizeType and sourceType options and starts ImagePicker for a
     * result under REQUEST_TAKE_PHOTO_ALLIANCE. Example: {count: 3, sourceType: [album]} gives
     * count 3 and album only, with both original and compressed set because sizeType is absent.
     */
    private void doChooseImage() throws JSONException {
        String params = getIntent().getStringExtra("params");
        if (TextUtils.isEmpty(params)) {
            callBack(new Response(202, "param error"));
            return;
        }
        JSONObject json = new JSONObject(params);
        // optInt falls back to 9 when count is missing or cannot be read as a number.
        count = json.optInt(PARAM_COUNT, 9);
        JSONArray sizeTypes = json.optJSONArray(PARAM_SIZETYPE);
        // Strings other than original and compressed are ignored, so [thumb] leaves both flags
        // false.
        if (sizeTypes != null && sizeTypes.length() > 0) {
            for (int i = 0; i < sizeTypes.length(); i++) {
                String sizeType = sizeTypes.getString(i);
                if (TextUtils.equals(sizeType, "original")) {
                    original = true;
                }
                if (TextUtils.equals(sizeType, "compressed")) {
                    compressed = true;
                }
            }
        } else {
            original = true;
            compressed = true;
        }
        // Same rule for sources: an absent or empty array turns on both album and camera, and
        // unknown strings set nothing.
        JSONArray sourceTypes = json.optJSONArray(PARAM_SOURCETYPE);
        if (sourceTypes != null && sourceTypes.length() > 0) {
            for (int i = 0; i < sourceTypes.length(); i++) {
                String sourceType = sourceTypes.getString(i);
                if (TextUtils.equals(sourceType, "album")) {
                    album = true;
                }
                if (TextUtils.equals(sourceType, "camera")) {
                    camera = true;
                }
            }
        } else {
            album = true;
            camera = true;
        }
        // The runtime's activity must still be live before the picker opens; otherwise the request
        // ends with an error response.
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            callBack(new Response(200, "the offscreen activity error"));
            return;
        }
        // The picker's result comes back to this activity's onActivityResult, with the selection
        // under selectItems in the Intent.
        ImagePicker.getInstance().showCamera(camera).showImage(album).setMaxCount(count)
                .setOriginal(original)
                .setCompressed(compressed)
                .setApplicationContext(GameRuntime.getInstance().getApplicationContext())
                .setImageLoader(new FrescoLoader())
                .startOffscreen(this, REQUEST_TAKE_PHOTO_ALLIANCE);
    }

    /**
     * Copies the file behind internalUri into a public folder named after the game package and
     * asks the media scanner to index it. The checks run in order: non-empty, not ending in a
     * slash, resolvable to an underlying Uri, and an image MIME type guessed from the name; each
     * failure answers 202.
     */
    private void saveToPhotoAlbum() {
        String internalUri = getIntent().getStringExtra("internalUri");
        if (TextUtils.isEmpty(internalUri)) {
            callBack(new Response(202, "uri not define"));
            return;
        }
        if (internalUri.endsWith("/")) {
            callBack(new Response(202,
                    "internalUri " + internalUri + " can not be a directory"));
            return;
        }
        ApplicationContext applicationContext = GameRuntime.getInstance().getApplicationContext();
        Uri uri = applicationContext.getUnderlyingUri(internalUri);
        if (uri == null) {
            callBack(new Response(202,
                    "can not resolve internalUri " + internalUri));
            return;
        }
        // The type comes from the file extension only. a.png gives image/png, while a name without
        // a known extension gives null and is refused.
        String mimeType = URLConnection.guessContentTypeFromName(internalUri);
        if (TextUtils.isEmpty(mimeType) || !mimeType.startsWith(MIME_PREFFIX_IMAGE)) {
            callBack(new Response(202,
                    "internalUri " + internalUri + " is not a media file"));
            return;
        }
        // getSaveDir returns the Pictures subfolder here because the check above already required
        // an image type.
        File saveDir = getSaveDir(applicationContext.getPackage(), mimeType);
        // mkdirs runs only when the folder is missing; if it cannot be created, the request
        // answers 300.
        if (!saveDir.exists() && !FileUtils.mkdirs(saveDir)) {
            callBack(new Response(300, "Fail to make dir " + saveDir));
            return;
        }
        InputStream inputStream = null;
        Response response;
        try {
            // The target name is the last path segment of internalUri, so a/b/x.png is saved as
            // x.png.
            File file = new File(saveDir, getFileName(internalUri));
            Activity activity = GameRuntime.getInstance().getActivity();
            if (activity == null || activity.isFinishing()) {
                callBack(new Response(200, "the offscreen activity error"));
                return;
            }
            // The source is read through the runtime activity's ContentResolver, and closeQuietly
            // in finally handles the stream whether or not the copy succeeds.
            inputStream = activity.getContentResolver().openInputStream(uri);
            if (FileUtils.saveToFile(inputStream, file)) {
                notifyMediaScanner(activity, file);
                response = Response.SUCCESS;
            } else {
                response = new Response(300, "Fail to save file.");
            }
        } catch (FileNotFoundException e) {
            // A missing source file becomes the runtime's standard exception response for the save
            // action.
            response = AbstractHybridFeature.getExceptionResponse(ACTION_SAVE_TO_ALBUM, e);
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
        callBack(response);
    }

    /**
     * Resolves a list of image addresses, converting internal paths to their underlying Uri
     * strings, and shows them in a pager starting at current. An empty entry or an internal path
     * that cannot be resolved ends the request with 202.
     */
    private void previewImage() throws JSONException {
        String params = getIntent().getStringExtra("params");
        if (TextUtils.isEmpty(params)) {
            callBack(new Response(202, "param error"));
            return;
        }
        JSONObject jsonObject = new JSONObject(params);
        JSONArray paramJson = jsonObject.optJSONArray(PARAMS_URIS);
        // current is read only on the urls branch; with uris the selected index stays 0.
        String current = null;
        if (paramJson == null || paramJson.length() <= 0) {
            paramJson = jsonObject.optJSONArray(PARAMS_URLS);
            current = jsonObject.optString(CURRENT);
        }
        if (paramJson != null && paramJson.length() > 0) {
            ArrayList<String> gifList = new ArrayList<>();
            for (int i = 0; i < paramJson.length(); i++) {
                String element = paramJson.optString(i);
                if (TextUtils.isEmpty(element)) {
                    callBack(new Response(202, "param error"));
                    return;
                }

                // internal paths are resolved to their underlying uri
                if (!InternalFileProvider.isInternalPath(element)) {
                    gifList.add(element);
                } else {
                    Uri uri = GameRuntime.getInstance().getApplicationContext().getUnderlyingUri(element);
                    if (uri != null) {
                        gifList.add(uri.toString());
                    } else {
                        callBack(new Response(202, "not supportted internal uri params"));
                        return;
                    }
                }
            }
            // indexOf compares against the converted strings, so an internal current is converted
            // the same way first. Example: urls [a, b, c] with current c selects index 2; a
            // current that is not in the list gives -1.
            int selectIndex = 0;
            if (!TextUtils.isEmpty(current) && gifList.size() > 0) {
                if (!InternalFileProvider.isInternalPath(current)) {
                    selectIndex = gifList.indexOf(current);
                } else {
                    Uri uri = GameRuntime.getInstance().getApplicationContext().getUnderlyingUri(current);
                    if (uri != null) {
                        selectIndex = gifList.indexOf(uri.toString());
                    }
                }
            }
            start(gifList, selectIndex);
            // The success Response goes to the manager directly rather than through callBack, so
            // the activity stays open showing the preview and the listener stays registered.
            Response response = new Response(Integer.valueOf(0));
            OffscreenMediaActivityManager.getInstance().callback(response);
        } else {
            callBack(new Response(202, "can not resolve urls"));
        }
    }

    /**
     * Builds the pager over the list and jumps to the chosen page. It then adds the indicator row
     * and marks the item the pager reports as current.
     */
    private void start(ArrayList<String> gifList, int index) {
        if (gifList != null && gifList.size() > 0) {
            mViewPager = new ViewPager(this);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int index) {
                    // Keeps the indicator row in step with swipes.
                    setSelectedIndicator(index);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            NormalPagerAdapter adapter = new NormalPagerAdapter();
            adapter.setData(gifList);
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(index);
            mFrameLayout.addView(mViewPager);
            installIndicator(gifList.size());
            setSelectedIndicator(mViewPager.getCurrentItem());
        }
    }

    /**
     * PreviewHelper adds one point per image into a row layered over the pager in the same
     * FrameLayout. Every child must be an IndicatorPoint, because setSelectedIndicator casts each
     * one.
     */
    private void installIndicator(int size) {
        mIndicator = new LinearLayout(this);
        mIndicator.setGravity(Gravity.CENTER_VERTICAL);
        PreviewHelper.addIndicatorPoints(mIndicator, size);
        mFrameLayout.addView(mIndicator);
    }

    /**
     * Selects only the point at index and clears the rest. Does nothing before installIndicator
     * runs or after stop has set mIndicator to null.
     */
    private void setSelectedIndicator(int index) {
        if (mIndicator == null) {
            return;
        }
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            IndicatorPoint indicatorPoint = (IndicatorPoint) mIndicator.getChildAt(i);
            if (i == index) {
                indicatorPoint.setSelected(true);
            } else {
                indicatorPoint.setSelected(false);
            }
        }
    }


    /**
     * Image types go under the public Pictures directory and all others under Documents, each in a
     * subfolder named by packageName.
     */
    private File getSaveDir(String packageName, String mimeType) {
        final String type;
        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith(MIME_PREFFIX_IMAGE)) {
            type = Environment.DIRECTORY_PICTURES;
        } else {
            type = Environment.DIRECTORY_DOCUMENTS;
        }
        File dir = Environment.getExternalStoragePublicDirectory(type);
        return new File(dir, packageName);
    }

    /**
     * Broadcasts a scan request for the file's file Uri so gallery apps can list the saved image.
     */
    private void notifyMediaScanner(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * Opens a chooser over apps that can pick an image; the chosen item's Uri arrives in
     * data.getData() under REQUEST_PICK_IMAGE.
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setType("image/*");
        Intent galleryOnly = Intent.createChooser(intent, null);
        startActivityForResult(galleryOnly, REQUEST_PICK_IMAGE);
    }

    /**
     * Works like pickImage but accepts any content type through ACTION_GET_CONTENT.
     */
    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        Intent fileOnly = Intent.createChooser(intent, null);
        startActivityForResult(fileOnly, REQUEST_PICK_FILE);
    }

    @SuppressLint("LongLogTag")
    private void takePhoto() {
        Logger.log("TESTHELLO", "takePhoto", new Throwable());
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            callBack(new Response(200, "the offscreen activity error"));
            return;
        }
        try {
            mScrapFile = getScrapFile("photo", ".jpg");
        } catch (IOException e) {
            callBack(new Response(200, "create photo path error"));
            return;
        }
        // The authority is this package name plus .file, which must match a FileProvider declared
        // for the app.
        Uri uri = getContentUri(activity, mScrapFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        ClipData clipData = ClipData.newUri(getContentResolver(), "takePhoto", uri);
        intent.setClipData(clipData);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent imageOnly = Intent.createChooser(intent, null);
        startActivityForResult(imageOnly, REQUEST_TAKE_PHOTO);
    }

    /**
     * Runs from onDestroy after callBack to detach the preview views and clear the references to
     * them.
     */
    public void stop() {
        if (mFrameLayout != null) {
            mFrameLayout.removeView(mViewPager);
            mFrameLayout.removeView(mIndicator);
        }
        mViewPager = null;
        mIndicator = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Response response;
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                case REQUEST_PICK_FILE:
                case REQUEST_PICK_IMAGE:
                    String uri = "";
                    // mScrapFile is set only by takePhoto, so pick results fall through to the
                    // Intent's data Uri.
                    if (null == mScrapFile) {
                        uri = GameRuntime.getInstance().getApplicationContext().getInternalUri(data.getData());
                    } else {
                        uri = GameRuntime.getInstance().getApplicationContext().getInternalUri(mScrapFile);
                    }
                    // An empty internal uri means the runtime could not map the file, and it is
                    // reported as ERROR.
                    response = TextUtils.isEmpty(uri) ? Response.ERROR : new Response(makeResult(uri));
                    break;
                case REQUEST_TAKE_PHOTO_ALLIANCE:
                    // The picker returns its selection as a serializable list under selectItems; a
                    // null or empty list means nothing was chosen.
                    ArrayList<MediaFile> files =
                            (ArrayList<MediaFile>) data.getSerializableExtra("selectItems");
                    if (files != null && files.size() > 0) {
                        response = new Response(makeResult(files));
                    } else {
                        response = Response.ERROR;
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    response = Response.ERROR;
            }
            callBack(response);
        } else if (resultCode == RESULT_CANCELED) {
            callBack(Response.CANCEL);
        } else {
            callBack(Response.ERROR);
        }
    }

    /**
     * createTempFile inserts a generated middle part between photo and .jpg so repeated captures
     * get distinct names; it throws IOException if the file cannot be created in the cache
     * directory.
     */
    private File getScrapFile(String name, String ext) throws IOException {
        return File.createTempFile(name, ext,
                GameRuntime.getInstance().getApplicationContext().getCacheDir());
    }

    /**
     * Writes the same internal uri under both the uri and filePath keys.
     */
    private JSONObject makeResult(String internalUri) {

        JSONObject json = new JSONObject();
        try {
            json.put(RESULT_URI, internalUri);
            json.put(NEW_RESULT_URI, internalUri);
        } catch (JSONException e) {
            callBack(new Response(200, "result json error"));
        }
        return json;
    }

    /**
     * Builds {tempFilePaths: [path...], tempFiles: [{path, size}...]} in selection order.
     */
    private JSONObject makeResult(ArrayList<MediaFile> data) {
        // If putting one entry fails, that entry stays an empty object but is still added, so both
        // arrays keep the same length.
        JSONArray filePaths = new JSONArray();
        JSONArray files = new JSONArray();
        for (int i = 0; i < data.size(); i++) {
            filePaths.put(data.get(i).getPath());
            JSONObject json = new JSONObject();
            try {
                json.put("path", data.get(i).getPath());
                json.put("size", data.get(i).getSize());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            files.put(json);
        }

        JSONObject json = new JSONObject();
        try {
            json.put(RESULT_TEMPFILEPATHS, filePaths);
            json.put(RESULT_TEMPFILES, files);
        } catch (JSONException e) {
            callBack(new Response(200, "result json error"));
        }
        return json;
    }

    /**
     * Keeps the text after the last slash. A string with no slash, or whose only slash is its
     * first character, is returned unchanged: /x.png stays /x.png.
     */
    private String getFileName(String internalUri) {
        int index = internalUri.lastIndexOf("/");
        if (index > 0) {
            internalUri = internalUri.substring(index + 1);
        }
        return internalUri;
    }

    private Uri getContentUri(Context context, File scrap) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".file", scrap);
    }

    /**
     * When the game activity resumes while the manager flag is still false, the request is treated
     * as abandoned and ended with ERROR. callBack unregisters this listener, so it fires at most
     * once per request.
     */
    public LifecycleListener mLifecycleListener = new LifecycleListener() {
        @Override
        public void onResume() {
            boolean flag = OffscreenMediaActivityManager.getInstance().getFlag();
            if (!flag) {
                callBack(Response.ERROR);
            }
        }
    };

    /**
     * Separate subclasses so launchActivity can start the one that matches the caller's
     * process-name suffix; their bodies are empty, so each behaves like the base.
     */
    public static class Gameos0 extends OffscreenMediaActivity {
    }

    public static class Gameos1 extends OffscreenMediaActivity {
    }

    public static class GameAL0 extends OffscreenMediaActivity {
    }

    /**
     * Picks Gameos1 or GameAL0 when the process name ends with a colon followed by that name, and
     * Gameos0 otherwise. It then starts that class with the action and any non-empty params and
     * internalUri extras. Example: a process named pkg:GameAL0 starts GameAL0.
     */
    public static void launchActivity(Context context, String action, String params,String internalUri) {
        final String processName = ProcessNameUtils.getProcessName(context, false);
        Intent intent = new Intent(context, Gameos0.class);
        if ((processName.endsWith(":" + "Gameos1"))) {
            intent = new Intent(context, Gameos1.class);
        } else if (processName.endsWith(":"+"GameAL0")) {
            intent = new Intent(context, GameAL0.class);
        }
        intent.putExtra("action", action);
        if (!TextUtils.isEmpty(params)) {
            intent.putExtra("params", params);
        }
        if (!TextUtils.isEmpty(internalUri)) {
            intent.putExtra("internalUri", internalUri);
        }
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
