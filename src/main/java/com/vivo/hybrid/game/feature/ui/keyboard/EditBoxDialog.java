/*
 * Bottom-anchored input dialog that edits one text field and reports its text through a
 * KeyboardStatusListener: each text change goes to onKeyboardInput, the submit button or an IME
 * action goes to onKeyboardConfirm, and each dismiss goes to onKeyboardComplete with the final
 * text. The constructor inflates the layout and applies an EditBoxSetting; setContext swaps in a
 * new setting and reapplies it so one instance can be reused. The text watcher and the runtime
 * lifecycle listener are attached in show and detached in dismiss, so they are active only while
 * the dialog is shown.
 */
package com.vivo.hybrid.game.feature.ui.keyboard;

import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.hapjs.bridge.LifecycleListener;

public class EditBoxDialog extends Dialog implements View.OnClickListener {
    public static final String TAG = "EditBoxDialog";
    /**
     * Static and overwritten by each setKeyboardStatusListener call, so the last registered
     * listener receives events from any instance.
     */
    public static KeyboardStatusListener mKeyboardStatusListener;
    public Button mSubmit;
    public KeyBoardEditText mContent;
    public Toast mToast;

    public EditBoxSetting mEditBoxSetting;

    public interface KeyboardStatusListener {
        void onKeyboardComplete(String value);

        void onKeyboardInput(String value);

        void onKeyboardConfirm(String value);
    }

    public EditBoxDialog(EditBoxSetting setting) {
        super(setting.mActivity, R.style.EditBoxDialog);

        mEditBoxSetting = setting;
        ViewGroup view = (ViewGroup) LayoutInflater.from(setting.mActivity).inflate(R.layout.keyboard_edit_dialog, null);
        mContent = (KeyBoardEditText) view.findViewById(R.id.content);
        mSubmit = (Button) view.findViewById(R.id.submit);
        setContentView(view);
        initView();
        // Touch outside and the back key do not cancel the dialog; the back key is handled by the
        // pre-IME listener instead, which dismisses and so still reports completion.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initWindow();
    }

    public TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mKeyboardStatusListener != null) {
                mKeyboardStatusListener.onKeyboardInput(s.toString());
            }
        }
    };

    /**
     * A runtime destroy dismisses the dialog, which also fires onKeyboardComplete.
     */
    public LifecycleListener mLifecycleListener = new LifecycleListener() {
        @Override
        public void onDestroy() {
            dismiss();
        }
    };

    private void addListener() {
        mContent.addTextChangedListener(mTextWatcher);
        GameRuntime.getInstance().addLifecycleListener(mLifecycleListener);
    }

    private void removeListener() {
        mContent.removeTextChangedListener(mTextWatcher);
        GameRuntime.getInstance().removeLifecycleListener(mLifecycleListener);
    }

    /**
     * Returns the type unchanged when it is done, next, search, go or send, and done otherwise, so
     * "enter" gives "done"; the result becomes the submit button label.
     */
    private String getButtonConfirmType(String type) {
        if (type.contentEquals("done")) {
            return "done";
        }
        if (type.contentEquals("next")) {
            return "next";
        }
        if (type.contentEquals("search")) {
            return "search";
        }
        if (type.contentEquals("go")) {
            return "go";
        }
        if (type.contentEquals("send")) {
            return "send";
        }
        return "done";
    }

    private void initView() {
        // Wraps LengthFilter to warn when the field is full. up is the room left once the replaced
        // range is removed: with max 10, 8 chars and 3 selected, up is 10 - (8 - 3) = 5; typing
        // into a full 10-char field gives up 0 and the toast, while LengthFilter still does the
        // truncation.
        mContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mEditBoxSetting.mMaxLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int up = mEditBoxSetting.mMaxLength - (dest.length() - (dend - dstart));
                if (up <= 0) {
                    showToast(R.string.edit_dialog_max_length);
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});
        // setText runs the filter above, so a default value longer than the max length is cut.
        mContent.setText(mEditBoxSetting.mDefaultValue);
        mContent.setTypeSetting(mEditBoxSetting);
        mContent.setOnKeyPreImeListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        mContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of the five IME confirm actions counts; in multiline mode no confirm event
                // is sent, but the dialog still closes unless confirmHold is set.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!mEditBoxSetting.mIsMultiline) {
                        if (mKeyboardStatusListener != null) {
                            mKeyboardStatusListener.onKeyboardConfirm(mContent.getText().toString());
                        }
                    }

                    if (!mEditBoxSetting.mConfirmHold) {
                        dismiss();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Focus plus a cursor at the end lets the soft keyboard, requested in initWindow, continue
        // after the default text.
        mContent.requestFocus();
        mContent.setSelection(mContent.getText().length());
        mSubmit.setOnClickListener(this);
        mSubmit.setText(getButtonConfirmType(mEditBoxSetting.mConfirmType));
    }

    /**
     * Full width, content height, pinned to the bottom with zero decor padding, and the soft input
     * is asked to be visible.
     */
    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Repeats the initView setup for a new setting without re-adding the key and editor listeners,
     * which read mEditBoxSetting when an event arrives and so follow the new setting.
     */
    private void reset() {
        mContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mEditBoxSetting.mMaxLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int up = mEditBoxSetting.mMaxLength - (dest.length() - (dend - dstart));
                if (up <= 0) {
                    showToast(R.string.edit_dialog_max_length);
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});
        mContent.setText(mEditBoxSetting.mDefaultValue);
        mContent.setTypeSetting(mEditBoxSetting);
        mContent.setSelection(mContent.getText().length());

        mSubmit.setText(getButtonConfirmType(mEditBoxSetting.mConfirmType));
    }

    /**
     * One Toast is reused, so repeated overflow updates and re-shows it instead of stacking new
     * toasts.
     */
    private void showToast(int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(resId);
        }
        mToast.show();
    }

    public void setContext(EditBoxSetting setting) {
        mEditBoxSetting = setting;
        reset();
    }

    public void setKeyboardStatusListener(KeyboardStatusListener listener) {
        mKeyboardStatusListener = listener;
    }

    /**
     * Listeners are attached only after the dialog is shown, matching their removal in dismiss.
     */
    @Override
    public void show() {
        super.show();
        addListener();
    }

    /**
     * Completion is reported after the listeners are removed, with the text at dismiss time; it
     * fires on every dismiss path: back key, IME action, submit, runtime destroy or an outside
     * call.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        removeListener();
        if (mKeyboardStatusListener != null) {
            mKeyboardStatusListener.onKeyboardComplete(mContent.getText().toString());
        }
    }

    /**
     * Same path as an IME action, except that confirm is sent even in multiline mode.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            if (mKeyboardStatusListener != null) {
                mKeyboardStatusListener.onKeyboardConfirm(mContent.getText().toString());
            }

            if (!mEditBoxSetting.mConfirmHold) {
                dismiss();
            }
        }
    }
}
