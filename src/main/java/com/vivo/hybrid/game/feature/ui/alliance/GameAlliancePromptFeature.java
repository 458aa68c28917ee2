/*
 * Exposes an asynchronous "showModal" action that builds an Android AlertDialog from a request's
 * JSON parameters and reports the user's choice through the request callback. invokeInner checks
 * the runtime's activity, posts showModal to the UI thread and returns SUCCESS at once, so the
 * real outcome arrives later through the callback. showModal applies defaults for missing
 * parameters, ties the dialog to runtime lifecycle listeners that are removed on dismiss, and
 * colors the buttons once the dialog is shown. Button clicks and dialog cancels both end in
 * handleCallBack, which sends a JSON object holding confirm and cancel flags.
 */
package com.vivo.hybrid.game.feature.ui.alliance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Callback;
import com.vivo.hybrid.game.runtime.hapjs.bridge.LifecycleListener;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.ColorUtil;

import util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureAnnotation(name = "game.alliance.prompt", actions = {
        @ActionAnnotation(name = "showModal", mode = Extension.Mode.ASYNC)})
public class GameAlliancePromptFeature extends AbstractHybridFeature {
    // The key names below match the string literals that showModal reads and handleCallBack
    // writes, so renaming a constant does not change what the code reads or writes unless the
    // literals change too.
    public static final String TAG = "GameAlliancePromptFeature";
    public static final String FEATURE_NAME = "game.alliance.prompt";
    public static final String CONTENT = "content";
    public static final String TITLE = "title";
    public static final String SHOWCANCEL = "showCancel";
    public static final String CANCELTEXT = "cancelText";
    public static final String CANCELCOLOR = "cancelColor";
    public static final String CONFIRMTEXT = "confirmText";
    public static final String CONFIRMCOLOR = "confirmColor";
    public static final String CANCEL = "cancel";
    public static final String CONFIRM = "confirm";
    public static final String ACTION_SHOW_MODAL = "showModal";

    @Override
    public Response invokeInner(Request request) {
        // When there is no activity, or it is finishing, the callback gets CANCEL, yet the method
        // still returns SUCCESS.
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Only showModal is handled; any other action name falls through without calling the
            // callback and still returns SUCCESS.
            switch (request.getAction()) {
                case ACTION_SHOW_MODAL:
                    // The dialog is built and shown on the UI thread, so this method returns
                    // before the dialog appears.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showModal(activity, request);
                            } catch (Throwable e) {
                                request.getCallback().callback(Response.ERROR);
                                Logger.error("GameAlliancePromptFeature", "show modal exception");
                            }

                        }
                    });
            }

            return Response.SUCCESS;
        } else {
            request.getCallback().callback(Response.CANCEL);
            return Response.SUCCESS;
        }
    }

    @Override
    public String getName() {
        return "game.alliance.prompt";
    }

    private void showModal(Activity activity, Request request) {
        try {
            JSONObject params = request.getJSONParams();
            if (params != null) {
                // org.json's optString without a fallback returns an empty string for a missing
                // key, so title and content are empty rather than null when absent.
                String content = params.optString("content");
                String title = params.optString("title");
                // showCancel defaults to true; passing false leaves out the negative button, so
                // only confirm can be clicked.
                boolean showCancel = params.optBoolean("showCancel", true);
                String cancelText = params.optString("cancelText", "取消");
                String confirmText = params.optString("confirmText", "确定");
                final String confirmColor = params.optString("confirmColor", "#576B95");
                final String cancelColor = params.optString("cancelColor", "#576B95");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                if (this.isHostContextApplication() || GameRuntime.getInstance().isOffscreenRenderMode()) {
                    builder = new AlertDialog.Builder(activity.getApplicationContext());
                }

                if (title != null) {
                    builder.setTitle(title);
                }

                if (content != null) {
                    builder.setMessage(content);
                }

                // One listener serves both buttons and tells them apart by the which argument it
                // receives.
                DialogInterface.OnClickListener listener = new DialogOnClickListener(request.getCallback());
                if (showCancel) {
                    builder.setNegativeButton(cancelText, listener);
                }

                builder.setPositiveButton(confirmText, listener);
                // Dismissing with back or outside touch goes through this listener and reports
                // confirm and cancel both false.
                builder.setOnCancelListener(new DialogOnCancelListener(request.getCallback()));
                final AlertDialog dialog = builder.create();
                if (this.isHostContextApplication() || GameRuntime.getInstance().isOffscreenRenderMode()) {
                    this.setWindowAsSystemLevel(dialog.getWindow());
                    // The hidden flag records that onPause hid the dialog, so onResume reshows
                    // only a dialog that this listener hid, not one that was dismissed.
                    LifecycleListener lifecycleListener = new LifecycleListener() {
                        public void onDestroy() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        private boolean hidden;

                        public void onPause() {
                            if (dialog.isShowing()) {
                                hidden = true;
                                dialog.hide();
                            }
                        }

                        public void onResume() {
                            if (hidden) {
                                hidden = false;
                                dialog.show();
                            }
                        }
                    };
                    // The listener is registered with the runtime and removed again in onDismiss,
                    // so each dialog's listener lives only while the dialog does.
                    GameRuntime.getInstance().addLifecycleListener(lifecycleListener);
                    final LifecycleListener lifecycleListener1 = lifecycleListener;
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            GameRuntime.getInstance().removeLifecycleListener(lifecycleListener1);
                        }
                    });
                } else {
                    // In the activity-backed branch the dialog is only dismissed on destroy; it is
                    // not hidden on pause or reshown on resume.
                    LifecycleListener destroyListener = new LifecycleListener() {
                        public void onDestroy() {
                            dialog.dismiss();
                        }
                    };
                    GameRuntime.getInstance().addLifecycleListener(destroyListener);
                    final LifecycleListener lifecycleListener = destroyListener;
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            GameRuntime.getInstance().removeLifecycleListener(lifecycleListener);
                        }
                    });
                }

                // Colors are applied in onShow because the dialog's buttons are reached through
                // getButton once it is showing; -1 is BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    public void onShow(DialogInterface dialogInterface) {
                        GameAlliancePromptFeature.this.setTextColor(dialog.getButton(-1), confirmColor);
                        GameAlliancePromptFeature.this.setTextColor(dialog.getButton(-2), cancelColor);
                    }
                });
                dialog.show();
            } else {
                request.getCallback().callback(Response.ERROR);
            }
        } catch (JSONException e) {
            request.getCallback().callback(Response.ERROR);
            e.printStackTrace();
        }

    }

    // An empty color string leaves the button's default text color; any other value is parsed by
    // ColorUtil.getColor.
    private void setTextColor(Button button, String color) {
        if (!TextUtils.isEmpty(color)) {
            button.setTextColor(ColorUtil.getColor(color));
        }

    }

    // Maps the clicked button to flags: negative sets cancel, positive sets confirm, and any other
    // value leaves both false.
    private static class DialogOnClickListener implements DialogInterface.OnClickListener {
        public Callback iCallback;

        public DialogOnClickListener(Callback iCallback) {
            this.iCallback = iCallback;
        }

        public void onClick(DialogInterface dialog, int which) {
            boolean confirm = false;
            boolean cancel = false;
            // Any other button reports both flags false.
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    cancel = true;
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    confirm = true;
                    break;
                default:
                    break;
            }
            GameAlliancePromptFeature.handleCallBack(confirm, cancel, this.iCallback);

        }
    }

    // Handles cancels that come from outside the buttons and reports them like an unknown button,
    // with both flags false.
    private static class DialogOnCancelListener implements DialogInterface.OnCancelListener {
        public Callback iCallback;

        public DialogOnCancelListener(Callback iCallback) {
            this.iCallback = iCallback;
        }

        public void onCancel(DialogInterface dialog) {
            GameAlliancePromptFeature.handleCallBack(false, false, this.iCallback);
        }
    }

    // Builds the response body, for example a positive click gives {"cancel":false,"confirm":true}
    // and a back-press cancel gives both false. A JSONException from put is rethrown unchecked, so
    // it is not reported through the callback.
    public static void handleCallBack(boolean confirm, boolean cancel, Callback iCallback) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("cancel", cancel);
            jsonObject.put("confirm", confirm);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        iCallback.callback(new Response(jsonObject));
    }
}
