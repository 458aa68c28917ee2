/*
 * Provides a game keyboard: showKeyboard and hideKeyboard open and close one reused EditBoxDialog
 * on the UI thread, while the three onKeyboard* actions register CALLBACK-mode subscriptions
 * stored as callback contexts. invokeInner maps each action to a local dispatch code. The dialog's
 * KeyboardStatusListener forwards every event to runCallbackContext with the matching action, and
 * SubscribeCallbackContext sends the text to the game as a JSON object with a value key.
 */
package com.vivo.hybrid.game.feature.ui.keyboard;

import android.app.Activity;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureAnnotation(name = GameKeyboardFeature.FEATURE_NAME, scope = FeatureAnnotation.Scope.LOCAL, actions = {
    @ActionAnnotation(name = GameKeyboardFeature.ACTION_SHOW, mode = Extension.Mode.ASYNC),
    @ActionAnnotation(name = GameKeyboardFeature.ACTION_HIDE, mode = Extension.Mode.ASYNC),
    @ActionAnnotation(name = GameKeyboardFeature.ACTION_INPUT, mode = Extension.Mode.CALLBACK),
    @ActionAnnotation(name = GameKeyboardFeature.ACTION_CONFIRM, mode = Extension.Mode.CALLBACK),
    @ActionAnnotation(name = GameKeyboardFeature.ACTION_COMPLETE, mode = Extension.Mode.CALLBACK)})
public class GameKeyboardFeature extends CallbackHybridFeature {
    /**
     * Feature name for game keyboard.
     */
    public static final String FEATURE_NAME = "game.keyboard";

    public static final String ACTION_SHOW = "showKeyboard";
    public static final String ACTION_HIDE = "hideKeyboard";
    public static final String ACTION_INPUT = "onKeyboardInput";
    public static final String ACTION_CONFIRM = "onKeyboardConfirm";
    public static final String ACTION_COMPLETE = "onKeyboardComplete";
    public static final String PARAM_KEY_VALUE = "value";

    // Created by the first showKeyboard and kept; later calls reconfigure it through setContext.
    public EditBoxDialog mEditBox;
    public static final int CODE_ON_INPUT = 1;
    public static final int CODE_ON_CONFIRM = 2;
    public static final int CODE_ON_COMPLETE = 3;

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(Request request) {
        String action = request.getAction();
        final Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null) {
            return Response.ERROR;
        }

        // These dispatch codes are local to this method and differ from the CODE_ON_* values given
        // to runCallbackContext; an unknown action stays -1 and returns ERROR.
        int code = -1;
        switch (action) {
            case ACTION_SHOW:
                code = 0;
                break;
            case ACTION_HIDE:
                code = 1;
                break;
            case ACTION_CONFIRM:
                code = 3;
                break;
            case ACTION_INPUT:
                code = 2;
                break;
            case ACTION_COMPLETE:
                code = 4;
                break;
            default:
        }

        switch (code) {
            case 0:
                // UI work is posted, so the SUCCESS returned below only acknowledges the request;
                // showKeyboard reports its own result on the callback, and a JSON parse error is
                // mapped through getExceptionResponse.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showKeyboard(request);
                        } catch (JSONException e) {
                            request.getCallback().callback(getExceptionResponse(request, e));
                        }
                    }
                });
                break;
            case 1:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard(request);
                    }
                });
                break;
            case 2:
            case 3:
            case 4:
                // Subscriptions are stored right away and answered later, once per event, through
                // their callback context.
                handleEventRequest(request);
                break;
            default:
                return Response.ERROR;
        }
        return Response.SUCCESS;
    }

    // on<事件名>
    private void handleEventRequest(Request request) {
        putCallbackContext(new SubscribeCallbackContext(request));
    }

    // The raw params must parse as a JSON object; a missing or finishing activity gives CANCEL.
    private void showKeyboard(Request request) throws JSONException {
        JSONObject jsonObject = new JSONObject(request.getRawParams());
        Activity activity =  GameRuntime.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            request.getCallback().callback(Response.CANCEL);
            return;
        }

        EditBoxSetting setting = EditBoxSetting.fromSettingItem(activity, jsonObject);
        // A dialog already on screen is closed first, which sends onKeyboardComplete for the old
        // text before the new setting is applied.
        if (mEditBox != null && mEditBox.isShowing()) {
            mEditBox.dismiss();
        }
        // First call: the dialog is built with the new setting, made system level and shown, so
        // the isShowing test below is false and no reset happens.
        if (mEditBox == null) {
            mEditBox = new EditBoxDialog(setting);
            mEditBox.setKeyboardStatusListener(new EditBoxDialog.KeyboardStatusListener() {
                @Override
                public void onKeyboardComplete(String value) {
                    runCallbackContext(ACTION_COMPLETE, CODE_ON_COMPLETE, value);
                }

                @Override
                public void onKeyboardInput(String value) {
                    runCallbackContext(ACTION_INPUT, CODE_ON_INPUT, value);
                }

                @Override
                public void onKeyboardConfirm(String value) {
                    runCallbackContext(ACTION_CONFIRM, CODE_ON_CONFIRM, value);
                }
            });

            setWindowAsSystemLevel(mEditBox.getWindow());
            mEditBox.show();
        }

        // Reuse path: the dialog is hidden here, so it takes the new setting and is shown again.
        if (!mEditBox.isShowing()) {
            mEditBox.setContext(setting);
            mEditBox.show();
        }
        request.getCallback().callback(Response.SUCCESS);
    }

    private void hideKeyboard(Request request) {
        if (mEditBox != null && mEditBox.isShowing()) {
            mEditBox.dismiss();
        }
        request.getCallback().callback(Response.SUCCESS);
    }

    @Override
    public void dispose() {

    }

    // Subscription for one event action; callback ignores the code and sends only the string, so
    // typed text "ab" arrives as {"value":"ab"}.
    private final class SubscribeCallbackContext extends CallbackContext {
        public SubscribeCallbackContext(Request request) {
            super(GameKeyboardFeature.this, request.getAction(), request, true);
        }

        @Override
        public void callback(int code, Object extra) {
            String value = (String) extra;
            try {
                JSONObject data = new JSONObject();
                data.put(PARAM_KEY_VALUE, value);
                getRequest().getCallback().callback(new Response(data));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }
}
