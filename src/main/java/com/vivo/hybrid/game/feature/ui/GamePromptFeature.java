/*
 * Shows toasts, alert dialogs and a loading indicator over the current game activity for script
 * calls on the "game.prompt" feature. invokeInner returns at once and posts the matching private
 * method to the UI thread, which later answers async calls through the request's callback. The
 * loading indicator lives in two shared fields, mLoadingDialog and mLoadingPopWindow. Which one is
 * used depends on isHostContextApplication() or offscreen render mode, and showLoading and
 * hideLoading test the same condition so a hide reaches the window a show made. Every dialog and
 * loading window registers a LifecycleListener with GameRuntime and unregisters it on dismiss.
 */
package com.vivo.hybrid.game.feature.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Callback;
import com.vivo.hybrid.game.runtime.hapjs.bridge.LifecycleListener;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.ColorUtil;

import util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * showToast is registered SYNC and the other three actions ASYNC, which is why invokeInner never
 * calls the callback for a toast but must answer the others.
 */
@FeatureAnnotation(name = GamePromptFeature.FEATURE_NAME, actions = {
    @ActionAnnotation(name = GamePromptFeature.ACTION_SHOW_TOAST, mode = Extension.Mode.SYNC),
    @ActionAnnotation(name = GamePromptFeature.ACTION_SHOW_DIALOG, mode = Extension.Mode.ASYNC),
    @ActionAnnotation(name = GamePromptFeature.ACTION_SHOW_LOADING, mode = Extension.Mode.ASYNC),
    @ActionAnnotation(name = GamePromptFeature.ACTION_HIDE_LOADING,
            mode = Extension.Mode.ASYNC)})
public class GamePromptFeature extends AbstractHybridFeature {
    public static final String FEATURE_NAME = "game.prompt";
    public static final String ACTION_SHOW_TOAST = "showToast";
    public static final String ACTION_SHOW_DIALOG = "showDialog";
    public static final String ACTION_SHOW_LOADING = "showLoading";
    public static final String ACTION_HIDE_LOADING = "hideLoading";
    public static final String PARAM_KEY_TITLE = "title";
    public static final String PARAM_KEY_MESSAGE = "message";
    public static final String PARAM_KEY_COLOR = "color";
    public static final String PARAM_KEY_TEXT = "text";
    public static final String PARAM_KEY_INDEX = "index";
    public static final String PARAM_KEY_BUTTONS = "buttons";

    // A duration of 1 selects a long toast; any other number, or no key, gives a short one.
    public static final String PARAM_KEY_DURATION = "duration";

    public static final String TAG = "GamePromptFeature";
    // Only assigned in application-host or offscreen mode; hideLoading dismisses it under that
    // same condition.
    public Dialog mLoadingDialog;
    // Used when neither application-host nor offscreen mode holds, and dismissed by hideLoading in
    // that case.
    public PopupWindow mLoadingPopWindow;

    // The returned SUCCESS only means the action was accepted; dialog and loading results arrive
    // later through the callback. An unknown action posts nothing and never answers its callback.
    @Override
    public Response invokeInner(Request request) {
        // With no activity nothing is posted, and async callers are answered with CANCEL.
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null) {
            if (!ACTION_SHOW_TOAST.equals(request.getAction())) {
                request.getCallback().callback(Response.CANCEL);
            }
            return Response.SUCCESS;
        }
        final String action = request.getAction();
        if (ACTION_SHOW_TOAST.equals(action)) {
            // The toast is built on the UI thread. Failures are only logged because a sync call
            // has no callback left to report them to.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showToast(request);
                    } catch (Exception e) {
                        Logger.error(TAG, "Exception " + e.getMessage());
                    }
                }
            });
        } else if (ACTION_SHOW_DIALOG.equals(action)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showDialog(request);
                    } catch (Exception e) {
                        Logger.error(TAG, "Exception " + e.getMessage());
                        // Reports ERROR for parse failures, such as a button entry with no "text",
                        // so the script is not left waiting.
                        request.getCallback().callback(Response.ERROR);
                    }
                }
            });
        } else if (ACTION_SHOW_LOADING.equals(action)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showLoading(request);
                    } catch (Exception e) {
                        Logger.error(TAG, "Exception " + e.getMessage());
                        request.getCallback().callback(Response.ERROR);
                    }
                }
            });
        } else if (ACTION_HIDE_LOADING.equals(action)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Not wrapped in try because hideLoading declares no checked exception.
                    hideLoading(request);
                }
            });
        }
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    private void showToast(Request request) throws JSONException {
        // getString throws if "message" is missing; invokeInner's catch logs it and no toast
        // appears.
        JSONObject jsonObject = new JSONObject(request.getRawParams());
        String message = jsonObject.getString(PARAM_KEY_MESSAGE);
        int duration = jsonObject.optInt(PARAM_KEY_DURATION, 0);
        // Read again because this runs later on the UI thread, when the activity may have
        // finished.
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (duration == 1) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void showDialog(Request request) throws JSONException {
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            request.getCallback().callback(Response.CANCEL);
            return;
        }

        JSONObject params = new JSONObject(request.getRawParams());
        // optString yields an empty string rather than null when the key is absent.
        String title = params.optString(PARAM_KEY_TITLE);
        String message = params.optString(PARAM_KEY_MESSAGE);
        final ButtonItem[] buttonItems;
        // Each button needs "text" (getString throws otherwise) and may have "color". For example,
        // [{"text":"OK"},{"text":"No","color":"#ff0000"}] gives two items. Only the first three
        // are turned into buttons below; any further entries are parsed and then ignored.
        JSONArray buttonsJson = params.optJSONArray(PARAM_KEY_BUTTONS);
        if (buttonsJson != null) {
            int length = buttonsJson.length();
            buttonItems = new ButtonItem[length];
            for (int i = 0; i < length; ++i) {
                JSONObject data = buttonsJson.getJSONObject(i);
                String text = data.getString(PARAM_KEY_TEXT);
                String color = data.optString(PARAM_KEY_COLOR);
                buttonItems[i] = new ButtonItem(text, color);
            }
        } else {
            buttonItems = null;
        }

        // In application-host or offscreen mode the builder takes the application context instead,
        // and the created window is raised with setWindowAsSystemLevel further down.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        if (AbstractHybridFeature.isHostContextApplication()
                || GameRuntime.getInstance().isOffscreenRenderMode()) {
            dialogBuilder = new AlertDialog.Builder(activity.getApplicationContext());
        }
        if (title != null) {
            dialogBuilder.setTitle(title);
        }
        if (message != null) {
            dialogBuilder.setMessage(message);
        }
        if (buttonItems != null && buttonItems.length > 0) {
            // One listener serves all three buttons and turns the button constant into the array
            // index the script sent.
            DialogOnClickListener clickListener = new DialogOnClickListener(request.getCallback());
            dialogBuilder.setPositiveButton(buttonItems[0].text, clickListener);
            if (buttonItems.length > 1) {
                dialogBuilder.setNegativeButton(buttonItems[1].text, clickListener);
                if (buttonItems.length > 2) {
                    dialogBuilder.setNeutralButton(buttonItems[2].text, clickListener);
                }
            }
        }
        // Back or outside-touch cancellation reports CANCEL instead of an index.
        dialogBuilder.setOnCancelListener(new DialogOnCancelListener(request.getCallback()));
        final AlertDialog dialog = dialogBuilder.create();
        // In this mode the dialog is hidden on pause and shown again on resume, and it is
        // dismissed on destroy only if still showing.
        if (AbstractHybridFeature.isHostContextApplication()
                || GameRuntime.getInstance().isOffscreenRenderMode()) {
            AbstractHybridFeature.setWindowAsSystemLevel(dialog.getWindow());
            final LifecycleListener lifecycleListener = new LifecycleListener() {
                @Override
                public void onDestroy() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                // Per-dialog state kept inside this listener, so each dialog remembers only its
                // own hide.
                private boolean hidden;

                @Override
                public void onPause() {
                    // hide() makes isShowing() false, so the flag tells onResume to show() the
                    // same dialog again.
                    if (dialog.isShowing()) {
                        hidden = true;
                        dialog.hide();
                    }
                }

                @Override
                public void onResume() {
                    if (hidden) {
                        hidden = false;
                        dialog.show();
                    }
                }
            };
            // The dismiss listener removes the lifecycle listener, so GameRuntime stops holding a
            // dismissed dialog.
            GameRuntime.getInstance().addLifecycleListener(lifecycleListener);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    GameRuntime.getInstance().removeLifecycleListener(lifecycleListener);
                }
            });
        } else {
            // With an activity context the dialog is only dismissed on destroy; pause and resume
            // leave it alone.
            final LifecycleListener lifecycleListener = new LifecycleListener() {
                @Override
                public void onDestroy() {
                    dialog.dismiss();
                }
            };
            GameRuntime.getInstance().addLifecycleListener(lifecycleListener);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    GameRuntime.getInstance().removeLifecycleListener(lifecycleListener);
                }
            });
        }
        // Colors are set in onShow because AlertDialog.getButton returns null until the dialog has
        // been shown.
        if (buttonItems != null && buttonItems.length > 0) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (buttonItems.length > 0) {
                        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        setTextColor(button, buttonItems[0].color);
                    }
                    if (buttonItems.length > 1) {
                        Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        setTextColor(button, buttonItems[1].color);
                    }
                    if (buttonItems.length > 2) {
                        Button button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                        setTextColor(button, buttonItems[2].color);
                    }
                }
            });
        }
        // No callback here; the script is answered later, from the click or cancel listener.
        dialog.show();
    }

    // message is required; without it getString throws and invokeInner reports ERROR.
    private void showLoading(Request request) throws JSONException {
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            request.getCallback().callback(Response.CANCEL);
            return;
        }
        JSONObject params = new JSONObject(request.getRawParams());
        String message = params.getString(PARAM_KEY_MESSAGE);
        if (AbstractHybridFeature.isHostContextApplication()
                || GameRuntime.getInstance().isOffscreenRenderMode()) {
            // Any loading dialog still showing is dismissed first, so only one is visible. Its own
            // dismiss listener then unregisters the old lifecycle listener.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = showLoadingDialog(activity, false, message);
            // The listener reads the field mLoadingDialog when each event fires, not the dialog it
            // was created with.
            final LifecycleListener lifecycleListener = new LifecycleListener() {
                @Override
                public void onDestroy() {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }

                private boolean hidden;

                @Override
                public void onPause() {
                    if (mLoadingDialog.isShowing()) {
                        hidden = true;
                        mLoadingDialog.hide();
                    }
                }

                @Override
                public void onResume() {
                    if (hidden) {
                        hidden = false;
                        mLoadingDialog.show();
                    }
                }
            };
            GameRuntime.getInstance().addLifecycleListener(lifecycleListener);
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    GameRuntime.getInstance().removeLifecycleListener(lifecycleListener);
                }
            });
        } else {
            // Same replace-before-show rule as the dialog branch, applied to the popup window.
            if (mLoadingPopWindow != null && mLoadingPopWindow.isShowing()) {
                mLoadingPopWindow.dismiss();
            }
            mLoadingPopWindow = showLoadingPopWindow(activity, false, message);
            // The popup only needs dismissing on destroy. Unlike the dialog branch, it is not
            // hidden on pause.
            final LifecycleListener lifecycleListener = new LifecycleListener() {
                @Override
                public void onDestroy() {
                    if (mLoadingPopWindow.isShowing()) {
                        mLoadingPopWindow.dismiss();
                    }
                }
            };
            GameRuntime.getInstance().addLifecycleListener(lifecycleListener);
            mLoadingPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    GameRuntime.getInstance().removeLifecycleListener(lifecycleListener);
                }
            });
        }
        // SUCCESS is sent once the indicator is on screen, not when it is later hidden.
        request.getCallback().callback(Response.SUCCESS);
    }

    // Answers SUCCESS even when nothing is showing, so a repeated hideLoading is harmless.
    private void hideLoading(Request request) {
        if (AbstractHybridFeature.isHostContextApplication()
                || GameRuntime.getInstance().isOffscreenRenderMode()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } else {
            if (mLoadingPopWindow != null && mLoadingPopWindow.isShowing()) {
                mLoadingPopWindow.dismiss();
            }
        }
        request.getCallback().callback(Response.SUCCESS);
    }

    // An empty color keeps the button's default text color.
    private void setTextColor(Button button, String color) {
        if (!TextUtils.isEmpty(color)) {
            button.setTextColor(ColorUtil.getColor(color));
        }
    }

    // Builds the indicator from the loading_dialog layout with a spinning image and returns the
    // dialog already showing. It is built on the application context with a transparent, undimmed,
    // wrap-content window raised to system level. When isOutsideTouchable is false (as showLoading
    // passes), touches outside do not cancel it.
    public static Dialog showLoadingDialog(Activity activity, boolean isOutsideTouchable, String message) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
        ImageView rotateImage = contentView.findViewById(R.id.progress_image);
        TextView progressText = contentView.findViewById(R.id.progress_tv);
        progressText.setText(message);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_progress_anim);
        // A linear interpolator keeps the spin at a constant speed instead of easing in and out on
        // each turn.
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        rotateImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.loading_dialog_image));
        rotateImage.startAnimation(animation);

        Dialog dialog = new Dialog(activity.getApplicationContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(isOutsideTouchable);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            // copyFrom keeps the window's other attributes, so only the width and height are
            // overridden.
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
            window.setDimAmount(0.0f);

            AbstractHybridFeature.setWindowAsSystemLevel(window);
        }
        dialog.show();
        return dialog;
    }

    // Builds the same spinning layout as showLoadingDialog, but inside a PopupWindow centred over
    // the activity's decor view. It is shown before it is returned, so the caller only stores it
    // and later dismisses it.
    public static PopupWindow showLoadingPopWindow(Activity activity, boolean isOutsideTouchable, String message) {
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(isOutsideTouchable);

        View contentView = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
        popupWindow.setContentView(contentView);
        ImageView rotateImage = contentView.findViewById(R.id.progress_image);
        TextView progressText = contentView.findViewById(R.id.progress_tv);
        progressText.setText(message);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_progress_anim);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        rotateImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.loading_dialog_image));
        rotateImage.startAnimation(animation);

        // Anchors to the activity window, so no system-level window is needed in this branch.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return popupWindow;
    }

    // Holds one parsed button. color is an empty string when the script gave none, and
    // setTextColor then leaves the default color.
    private static class ButtonItem {
        public String text;
        public String color;

        public ButtonItem(String text, String color) {
            this.text = text;
            this.color = color;
        }
    }

    // Maps the positive, negative and neutral buttons to indices 0, 1 and 2, matching their order
    // in the "buttons" array. For example, tapping the button made from the second entry sends
    // {"index":1}.
    private static class DialogOnClickListener implements DialogInterface.OnClickListener {
        public Callback iCallback;

        public DialogOnClickListener(Callback iCallback) {
            this.iCallback = iCallback;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int position) {
            int index;
            switch (position) {
                case DialogInterface.BUTTON_POSITIVE:
                    index = 0;
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    index = 1;
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    index = 2;
                    break;
                default:
                    // Any other value is passed through unchanged as the index.
                    index = position;
                    break;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(PARAM_KEY_INDEX, index);
            } catch (JSONException e) {
                // put only fails for invalid keys or non-finite numbers, so the exception is
                // rethrown unchecked rather than handled.
                throw new RuntimeException(e);
            }
            iCallback.callback(new Response(jsonObject));
        }
    }

    // Sends CANCEL when the dialog is cancelled by back or an outside touch instead of a button
    // press.
    private static class DialogOnCancelListener implements DialogInterface.OnCancelListener {
        public Callback iCallback;

        public DialogOnCancelListener(Callback iCallback) {
            this.iCallback = iCallback;
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            iCallback.callback(Response.CANCEL);
        }
    }
}
