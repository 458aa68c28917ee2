/*
 * Serves game-side requests to read and set the screen brightness, read and set the brightness
 * mode, and keep the screen on. invokeInner takes one of three paths. If the host context is the
 * application, it reports success and does nothing. In offscreen render mode it forwards the
 * action and raw params to the offscreen client and turns the returned string code into a
 * Response. Otherwise it dispatches to the per-action methods, which change window-level
 * brightness on the UI thread. Keep-screen-on work goes through one shared wake lock field and a
 * lifecycle listener that is registered once.
 */
package com.vivo.hybrid.game.feature.system;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.LifecycleListener;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.BrightnessUtils;

import sdk.game.engine.core.service.client.OffscreenMessage;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亮度控制Feature
 */
@FeatureAnnotation(name = GameBrightnessFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = GameBrightnessFeature.ACTION_GET_VALUE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = GameBrightnessFeature.ACTION_SET_VALUE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = GameBrightnessFeature.ACTION_GET_MODE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = GameBrightnessFeature.ACTION_SET_MODE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = GameBrightnessFeature.ACTION_KEEP_SCREEN, mode = Extension.Mode.ASYNC),
        })
public class GameBrightnessFeature extends AbstractHybridFeature {
    public static final String FEATURE_NAME = "game.brightness";
    public static final String ACTION_GET_VALUE = "getScreenBrightness";
    public static final String ACTION_SET_VALUE = "setScreenBrightness";
    public static final String ACTION_GET_MODE = "getScreenBrightnessMode";
    public static final String ACTION_SET_MODE = "setScreenBrightnessMode";
    public static final String ACTION_KEEP_SCREEN = "setKeepScreenOn";
    public static final String RESULT_KEY_VALUE = "value";
    public static final String RESULT_KEY_MODE = "mode";
    public static final String PARAM_KEY_VALUE = "value";
    public static final String PARAM_KEY_MODE = "mode";
    public static final String PARAM_KEY_SCREEN_ON = "keepScreenOn";
    // Mode 0 (manual) means the window carries its own brightness override; mode 1 (automatic)
    // means it has none (BRIGHTNESS_OVERRIDE_NONE), so the system setting applies. getMode and
    // setMode both rely on this mapping.
    public static final int BRIGHTNESS_MODE_MANUAL = 0;
    public static final int BRIGHTNESS_MODE_AUTOMATIC = 1;
    // Callers use the 0–255 integer scale, and the window uses a 0–1 float. setValue clamps to
    // this range and then divides by 255.
    public static final int BRIGHTNESS_VALUE_MIN = 0;
    public static final int BRIGHTNESS_VALUE_MAX = 255;

    // 离屏客户端返回的结果码
    public static final String SUCCESS = "0";
    public static final String ERROR = "1";
    public static final String CANCEL = "2";
    public static final String HAS_CONTENT = "3";
    public static final String JSON_EXCEPTION = "4";
    public static final String EXCEPTION = "5";
    public static final String SETTING_NOT_FOUND_EXCEPTION = "6";
    public static final String CODE_ILLEGAL_ARGUMENT = "7";
    // The offscreen client returns this code when it lacks the feature, and invokeInner maps it to
    // a 203 response.
    public static final String NOT_FIND_FEATURE = "-1";

    // keepScreenOn, keepScreenOff and the lifecycle listener all share this field. keepScreenOff
    // sets it to null, and the listener then does nothing on resume.
    public PowerManager.WakeLock mWakeLock;

    // Stays null until the first keepScreenOn call. It is used only to make sure the listener is
    // registered once.
    private LifecycleListener mLifecycleListener;

    // invokeInner方法，这个方法用于实际执行操作的方法。
    @Override
    public Response invokeInner(Request request) throws JSONException {
        // In this case every action gets an immediate success callback, and no brightness or wake
        // lock state changes.
        if (AbstractHybridFeature.isHostContextApplication()) {
            request.getCallback().callback(Response.SUCCESS);
            return null;
        }
        String action = request.getAction();
        // In offscreen mode nothing is done locally. The answer comes back through onResponse, so
        // the caller's callback runs after invokeInner has already returned null.
        if (GameRuntime.getInstance().isOffscreenRenderMode()) {
            GameRuntime.getInstance().onSendToOffScreenClient(FEATURE_NAME, action, request.getRawParams(), new OffscreenMessage() {
                @Override
                public void onResponse(String response) {
                    // A null or empty reply is treated as a plain error, because there is no code
                    // to inspect.
                    if (TextUtils.isEmpty(response)) {
                        request.getCallback().callback(Response.ERROR);
                        return;
                    }
                    JSONObject result;
                    try {
                        result = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        request.getCallback().callback(AbstractHybridFeature.getExceptionResponse(request, e));
                        return;
                    }
                    String code;
                    try {
                        // If the "code" key is missing, get throws a JSONException, which becomes
                        // an exception response and not a plain error.
                        code = (String) result.get("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        request.getCallback().callback(AbstractHybridFeature.getExceptionResponse(request, e));
                        return;
                    }

                    // Each client code is mapped to the same kind of Response the local path would
                    // give. For example, code "7" gives the 202 "Unsupported mode" response that
                    // setMode sends locally.
                    switch (code) {
                        case SUCCESS:
                            request.getCallback().callback(Response.SUCCESS);
                            break;
                        case NOT_FIND_FEATURE:
                            request.getCallback().callback(new Response(203,
                                    "Unsupported feature on offsrceen mode"));
                            break;
                        case ERROR:
                            request.getCallback().callback(Response.ERROR);
                            break;
                        case JSON_EXCEPTION:
                            // A placeholder JSONException is built so that getExceptionResponse
                            // produces the same kind of error as a local JSON failure.
                            request.getCallback().callback(AbstractHybridFeature.getExceptionResponse(request, new JSONException("")));
                            break;
                        // This code carries getter results. For example, {"code":"3","value":128}
                        // becomes {"value":128}, and {"code":"3","mode":1} becomes {"mode":1}.
                        case HAS_CONTENT: {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // Only "mode" and "value" are read and copied into the result;
                                // other keys are skipped. Those two values must be integers.
                                Iterator<String> iter = result.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    if (key.equals("code")) {
                                        continue;
                                    }

                                    if (key.equals(PARAM_KEY_MODE)) {
                                        jsonObject.put(PARAM_KEY_MODE, result.getInt(key));
                                    } else if (key.equals(PARAM_KEY_VALUE)) {
                                        jsonObject.put(PARAM_KEY_VALUE, result.getInt(key));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                request.getCallback().callback(AbstractHybridFeature.getExceptionResponse(request, e));
                                return;
                            }
                            request.getCallback().callback(new Response(jsonObject));
                            break;
                        }
                        case EXCEPTION:
                            // A generic Exception is passed so the caller gets an exception-style
                            // response when the client gives no detail.
                            request.getCallback().callback(AbstractHybridFeature.getExceptionResponse(request, new Exception("")));
                            break;
                        case SETTING_NOT_FOUND_EXCEPTION:
                            request.getCallback().callback(AbstractHybridFeature.getExceptionResponse(request, new Settings.SettingNotFoundException("")));
                            break;
                        case CODE_ILLEGAL_ARGUMENT:
                            request.getCallback().callback(new Response(202,
                                    "Unsupported mode"));
                            break;
                        default:
                            request.getCallback().callback(Response.ERROR);
                            break;
                    }
                }
            });
            // Null is returned because the response is delivered later through the callback.
            return null;
        }
        // An action that matches none of these branches gets no callback from this method.
        if (ACTION_SET_VALUE.equals(action)) {
            setValue(request);
        } else if (ACTION_GET_VALUE.equals(action)) {
            getValue(request);
        } else if (ACTION_GET_MODE.equals(action)) {
            getMode(request);
        } else if (ACTION_SET_MODE.equals(action)) {
            setMode(request);
        } else if (ACTION_KEEP_SCREEN.equals(action)) {
            setKeepScreenOn(request);
        }
        return null;
    }

    // Reads the current brightness on the UI thread. A window override of zero or more is scaled
    // to 0–255 and truncated: 0.5 gives 127, from 127.5. A negative value means there is no
    // override (BRIGHTNESS_OVERRIDE_NONE is negative), so the system SCREEN_BRIGHTNESS setting is
    // read instead. A missing setting is caught and reported as an exception response.
    private void getValue(final Request request) {
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null) {
            request.getCallback().callback(Response.ERROR);
            return;
        }

        // Window attributes are read and written on the UI thread, so this work is posted there
        // and the result is delivered from inside the Runnable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int current;
                    float brightness = BrightnessUtils.getWindowBrightness(activity);
                    if (brightness >= 0) {
                        current = (int) (brightness * 255);
                    } else {
                        current = Settings.System.getInt(activity.getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS);
                    }

                    JSONObject data = new JSONObject();
                    data.put(RESULT_KEY_VALUE, current);
                    request.getCallback().callback(new Response(data));
                } catch (Exception e) {
                    request.getCallback().callback(AbstractHybridFeature.getExceptionResponse(request, e));
                }
            }
        });
    }

    // Parses the params before checking the activity. A missing or non-integer "value" throws
    // JSONException out through invokeInner, and no callback is sent. The value is clamped first:
    // 300 becomes 255 and then 1.0f, -5 becomes 0 and then 0.0f, and 128 becomes about 0.502f.
    private void setValue(Request request) throws JSONException {
        JSONObject param = new JSONObject(request.getRawParams());
        int value = param.getInt(PARAM_KEY_VALUE);
        value = Math.min(BRIGHTNESS_VALUE_MAX, Math.max(BRIGHTNESS_VALUE_MIN, value));
        final float brightness = (float) value / 255;
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null) {
            request.getCallback().callback(Response.ERROR);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only this window's brightness changes; the system brightness setting stays as it
                // is.
                BrightnessUtils.setWindowBrightness(activity, brightness);
                request.getCallback().callback(Response.SUCCESS);
            }
        });
    }

    private void getMode(final Request request) {
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null) {
            request.getCallback().callback(Response.ERROR);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The boolean is true when the window has no override, which is reported as 1
                // (automatic). Any explicit window brightness is reported as 0 (manual).
                boolean mode = BrightnessUtils.getWindowBrightness(activity)
                        == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                try {
                    JSONObject data = new JSONObject();
                    data.put(RESULT_KEY_MODE, !mode ? 0 : 1);
                    request.getCallback().callback(new Response(data));
                } catch (JSONException e) {
                    request.getCallback().callback(AbstractHybridFeature.getExceptionResponse(request, e));
                }
            }
        });
    }

    // Rejects any mode other than 0 or 1 with 202 before touching the activity. A missing "mode"
    // key throws JSONException out of this method.
    private void setMode(Request request) throws JSONException {
        JSONObject param = new JSONObject(request.getRawParams());
        final int mode = param.getInt(PARAM_KEY_MODE);
        if (mode != BRIGHTNESS_MODE_AUTOMATIC && mode != BRIGHTNESS_MODE_MANUAL) {
            request.getCallback().callback(new Response(202, "Unsupported mode"));
            return;
        }
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null) {
            request.getCallback().callback(Response.ERROR);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float screenBrightness = BrightnessUtils.getWindowBrightness(activity);
                // Switching to automatic removes the window override only if one is set. If the
                // state already matches the request, nothing changes and success is still
                // reported.
                if (mode == BRIGHTNESS_MODE_AUTOMATIC && screenBrightness != WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                    BrightnessUtils.resetWindowBrightness(activity);
                } else if (mode == BRIGHTNESS_MODE_MANUAL && screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                    // Switching to manual copies the current system brightness into a window
                    // override, so the screen keeps its brightness while the system value changes.
                    // For example, a system value of 200 becomes 200/255 ≈ 0.784f.
                    ContentResolver contentResolver = activity.getContentResolver();
                    try {
                        int value = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
                        float brightness = (float) value / 255;
                        BrightnessUtils.setWindowBrightness(activity, brightness);
                    } catch (Settings.SettingNotFoundException e) {
                        request.getCallback().callback(AbstractHybridFeature.getExceptionResponse(request, e));
                        // Returning here skips the success callback, so the caller gets only the
                        // exception response.
                        return;
                    }
                }
                request.getCallback().callback(Response.SUCCESS);
            }
        });
    }

    /**
     * set keepScreen ON
     */
    private void keepScreenOn(final Request request) {
        // Fails with ERROR when there is no activity, before any wake lock work.
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // The previous lock is released before a new one replaces it, so repeated calls leave this
        // feature holding a single lock.
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Lock");
        // With reference counting off, one release frees the lock however many times acquire was
        // called. This keeps the listener's pause and resume calls balanced.
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();

        // The listener reads the mWakeLock field each time it runs instead of capturing a lock. It
        // therefore acts on whichever lock is current, and does nothing once keepScreenOff has
        // cleared the field.
        LifecycleListener lifecycleListener = new LifecycleListener() {
            @Override
            public void onPause() {
                if (mWakeLock != null) {
                    mWakeLock.release();
                }
            }

            @Override
            public void onResume() {
                if (mWakeLock != null) {
                    mWakeLock.acquire();
                }
            }

            @Override
            public void onDestroy() {
                if (mWakeLock != null) {
                    mWakeLock.release();
                }
            }
        };
        // The listener is added only on the first keepScreenOn call.
        if (mLifecycleListener == null) {
            mLifecycleListener = lifecycleListener;
            GameRuntime.getInstance().addLifecycleListener(lifecycleListener);
        }
        request.getCallback().callback(Response.SUCCESS);
    }

    // Releases the lock and clears the field, so a later onResume does not acquire it again. The
    // registered listener stays in place for a later keepScreenOn call.
    private void keepScreenOff(Request request) {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }

        request.getCallback().callback(Response.SUCCESS);
    }

    private void setKeepScreenOn(Request request) throws JSONException {
        JSONObject param = new JSONObject(request.getRawParams());
        // If "keepScreenOn" is missing or not a boolean, it defaults to true and the screen is
        // kept on.
        boolean keepScreenOn = param.optBoolean(PARAM_KEY_SCREEN_ON, true);
        if (keepScreenOn) {
            this.keepScreenOn(request);
        } else {
            this.keepScreenOff(request);
        }
    }


    @Override
    public String getName() {
        // This name is used when the feature is registered, and it is also sent as the feature id
        // when requests are forwarded to the offscreen client.
        return FEATURE_NAME;
    }
}
