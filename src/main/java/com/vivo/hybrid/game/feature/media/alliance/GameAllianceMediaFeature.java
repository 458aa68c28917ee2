/*
 * Lets a game pick images through a single asynchronous "chooseImage" action. The request's count,
 * size and source options are read into instance fields, the image picker activity is opened with
 * them, and a lifecycle listener turns the picker's activity result into a JSON response sent
 * through the request callback. Game cards get ERROR. In offscreen render mode the raw request
 * goes to the offscreen media activity manager, whose result is passed straight to the callback.
 * handleParams must run before takePhoto on each request, because takePhoto reads the option
 * fields it fills.
 */
package com.vivo.hybrid.game.feature.media.alliance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.media.alliance.imagepicker.ImagePicker;
import com.vivo.hybrid.game.feature.media.alliance.imagepicker.data.MediaFile;
import com.vivo.hybrid.game.feature.media.alliance.imagepicker.imageloader.FrescoLoader;
import com.vivo.hybrid.game.feature.media.offscreenmedia.OffscreenMedia;
import com.vivo.hybrid.game.feature.media.offscreenmedia.OffscreenMediaActivityManager;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.LifecycleListener;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.provider.Launcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The action asks for camera and external storage read permissions and runs in async mode, so the
 * picked images reach the game only through the request callback.
 */
@FeatureAnnotation(name = GameAllianceMediaFeature.FEATURE_NAME,
    actions = {
                  @ActionAnnotation(name = GameAllianceMediaFeature.ACTION_CHOOSE_IMAGE,
                            permissions = {Manifest.permission.CAMERA,
                                           Manifest.permission.READ_EXTERNAL_STORAGE},
                            mode = Extension.Mode.ASYNC
                  ),
            }
)
public class GameAllianceMediaFeature extends AbstractHybridFeature {
    public static final String TAG = "GameMediaFeature";
    public static final String FEATURE_NAME = "game.alliance.media";

    public static final String ACTION_CHOOSE_IMAGE = "chooseImage";
    public static final String PARAM_COUNT = "count";
    public static final String PARAM_SIZETYPE = "sizeType";
    public static final String PARAM_SOURCETYPE = "sourceType";

    public static final String RESULT_TEMPFILEPATHS = "tempFilePaths";
    public static final String RESULT_TEMPFILES = "tempFiles";

    // The same code starts the picker and is matched in the listener. Results carrying any other
    // code are left to the default handler.
    public static final int REQUEST_TAKE_PHOTO = 100;

    // These fields are cleared by initParams and refilled by handleParams for each request, then
    // read by takePhoto to configure the picker.
    public int count;
    public boolean original = false;
    public boolean compressed = false;
    public boolean album = false;
    public boolean camera = false;

    private void doChooseImage(Request request) throws JSONException {
        handleParams(request);
        takePhoto(request);
    }

    private void handleParams(Request request) throws JSONException {
        initParams();
        JSONObject jsonParams = request.getJSONParams();
        // A missing count becomes 9. The 0 set by initParams lasts only until this line.
        count = jsonParams.optInt(PARAM_COUNT, 9);

        JSONArray sizeType = jsonParams.optJSONArray(PARAM_SIZETYPE);
        // A missing or empty sizeType enables both sizes. Unknown entries enable nothing, so
        // ["thumb"] leaves original and compressed both false.
        if (sizeType != null && sizeType.length() > 0) {
            for (int i = 0; i < sizeType.length(); i++) {
                // A JSONException here propagates out of invokeInner before the picker opens.
                String key = sizeType.getString(i);
                if (TextUtils.equals(key, "original")) original = true;
                if (TextUtils.equals(key, "compressed")) compressed = true;
            }
        } else {
            original = true;
            compressed = true;
        }

        JSONArray sourceType = jsonParams.optJSONArray(PARAM_SOURCETYPE);
        // Sources follow the same rule as sizes. For example, ["camera"] sets only camera, so the
        // picker offers the camera but no album.
        if (sourceType != null && sourceType.length() > 0) {
            for (int i = 0; i < sourceType.length(); i++) {
                String key = sourceType.getString(i);
                if (TextUtils.equals(key, "album")) album = true;
                if (TextUtils.equals(key, "camera")) camera = true;
            }
        } else {
            album = true;
            camera = true;
        }
    }

    // Clearing the flags first keeps a value set by an earlier request from carrying over, since
    // handleParams only ever sets flags to true.
    private void initParams(){
        original = false;
        compressed = false;
        album = false;
        camera = false;
        count = 0;
    }
    // Builds two arrays in item order: tempFilePaths holds the paths, and tempFiles holds a {path,
    // size} object per item. Two picked files give two entries in each array. If a put fails, the
    // object is still appended, but it may lack fields.
    private JSONObject makeResult(ArrayList<MediaFile> items) {
        JSONArray filePaths = new JSONArray();
        JSONArray tempFiles = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            filePaths.put(items.get(i).getPath());

            JSONObject temp = new JSONObject();
            try {
                temp.put("path", items.get(i).getPath());
                temp.put("size",items.get(i).getSize());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            tempFiles.put(temp);
        }

        JSONObject result = new JSONObject();
        try {
            result.put(RESULT_TEMPFILEPATHS, filePaths);
            result.put(RESULT_TEMPFILES, tempFiles);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void takeMedia(Request request,final int code) {
        // The listener is added after the picker starts. It removes itself on a matching result,
        // on destroy or on page change. In the last two cases no callback is sent.
        GameRuntime.getInstance().addLifecycleListener(new LifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // A result with another request code keeps this listener registered for a later
                // match.
                if (requestCode != code) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                GameRuntime.getInstance().removeLifecycleListener(this);
                Response response;
                if (resultCode == Activity.RESULT_OK) {
                    // RESULT_OK with a null or empty selection list still gives ERROR rather than
                    // an empty success.
                    ArrayList<MediaFile> items = (ArrayList<MediaFile>) data.getSerializableExtra(ImagePicker.EXTRA_SELECT_IMAGES);

                    if (items!=null && items.size() > 0) {
                        response = new Response(makeResult(items));
                    } else {
                        response = Response.ERROR;
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    response = Response.CANCEL;
                } else {
                    // Any result code other than OK or CANCELED is reported as ERROR.
                    response = Response.ERROR;
                }

                request.getCallback().callback(response);
            }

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
        });
    }

    // A missing or finishing activity reports ERROR through the callback without opening the picker.
    // invokeInner still returns SUCCESS in that case.
    private void takePhoto(Request request){

        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        // The builder copies the parsed fields into the shared picker instance. The process id
        // comes from Launcher.select for the calling app's package.
        ImagePicker.getInstance()
                .showCamera(camera)
                .showImage(album)
                .setMaxCount(count)
                .setOriginal(original)
                .setCompressed(compressed)
                .setApplicationContext(request.getApplicationContext())
                .setImageLoader(new FrescoLoader())
                .setProcessId(Launcher.select(activity,request.getApplicationContext().getPackage()))
                .start(GameRuntime.getInstance().getActivity(), REQUEST_TAKE_PHOTO);

        // The listener is registered right after the picker is started with the same request code.
        takeMedia(request, REQUEST_TAKE_PHOTO);
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        // A game card is refused twice over: the callback gets ERROR and the same value is
        // returned.
        if (GameRuntime.getInstance().isGameCard()){
            request.getCallback().callback(Response.ERROR);
            return Response.ERROR;
        }
        String action = request.getAction();
        // In offscreen mode null is returned, because the answer comes later through onGetResult.
        // The choose-image path below is not run.
        if (GameRuntime.getInstance().isOffscreenRenderMode()){
            OffscreenMediaActivityManager.getInstance().launchActivity(action, request.getRawParams(), null, new OffscreenMedia() {
                @Override
                public void onGetResult(Response result) {
                    request.getCallback().callback(result);
                }
            });
            return null;
        }
        if (ACTION_CHOOSE_IMAGE.equals(action)) {
            doChooseImage(request);
            // SUCCESS only means the request was accepted. The images, a cancel or an error arrive
            // later through the callback.
            return Response.SUCCESS;
        }

        // An unknown action returns ERROR without invoking the callback.
        return Response.ERROR;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
