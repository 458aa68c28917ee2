/*
 * Sets and reads plain text on the system clipboard. The ClipboardManager is looked up lazily: on
 * the first request invokeInner fetches it on the UI thread, stores it in mClipboard and calls
 * itself again, and from then on actions run directly on the calling thread. Results go through
 * the request callback, while invokeInner itself returns SUCCESS on both paths, or ERROR when
 * there is no activity yet.
 */
package com.vivo.hybrid.game.feature.system;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剪切板的设置和获取
 */
@FeatureAnnotation(name = GameClipboardFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = GameClipboardFeature.ACTION_SET, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = GameClipboardFeature.ACTION_GET, mode = Extension.Mode.ASYNC)
        })
public class GameClipboardFeature extends AbstractHybridFeature {
    public static final String FEATURE_NAME = "game.clipboard";
    public static final String ACTION_SET = "setClipboardData";
    public static final String ACTION_GET = "getClipboardData";
    public static final String PARAM_KEY_DATA = "data";
    public static final String PARAM_KEY_TEXT = "text";
    // Null until the first request resolves it on the UI thread; set and get both assume it is
    // present.
    public ClipboardManager mClipboard;

    private void get(Request request) throws JSONException {
        ClipData clipData = mClipboard.getPrimaryClip();
        String data = null;
        if (clipData != null) {
            // Only the first item of the primary clip is read; no clip, no item or non-text
            // content all leave data null.
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null) {
                CharSequence sequence = item.getText();
                if (sequence != null) {
                    data = sequence.toString();
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        // The same text is returned under both text and data.
        jsonObject.put(PARAM_KEY_TEXT, data);
        jsonObject.put(PARAM_KEY_DATA, data);
        request.getCallback().callback(new Response(jsonObject));
    }

    private void set(Request request) throws JSONException {
        JSONObject param = new JSONObject(request.getRawParams());
        // text takes priority and data is used only when text is absent or empty; with neither,
        // the clip holds an empty string.
        String data = param.optString(PARAM_KEY_TEXT);
        if (StringUtils.isEmpty(data)) {
            data = param.optString(PARAM_KEY_DATA);
        }
        ClipData clipData = ClipData.newPlainText(PARAM_KEY_TEXT, data);
        mClipboard.setPrimaryClip(clipData);
        request.getCallback().callback(Response.SUCCESS);
    }

    @Override
    public Response invokeInner(final Request request) throws JSONException {
        if (mClipboard == null) {
            final Activity activity = GameRuntime.getInstance().getActivity();
            if (activity == null) {
                return Response.ERROR;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mClipboard = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE));
                        // The recursive call now finds mClipboard set and takes the dispatch
                        // branch below on the UI thread; any exception it throws becomes an
                        // exception response.
                        invokeInner(request);
                    } catch (Exception e) {
                        request.getCallback().callback(AbstractHybridFeature.getExceptionResponse(request, e));
                    }
                }
            });
        } else {
            String action = request.getAction();
            // Any action other than setClipboardData is treated as a read.
            if (ACTION_SET.equals(action)) {
                set(request);
            } else {
                get(request);
            }
        }
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
