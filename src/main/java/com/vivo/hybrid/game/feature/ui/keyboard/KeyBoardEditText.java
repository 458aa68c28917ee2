/*
 * An EditText that lets a caller see key events before the input method does, and turns the string
 * settings of an EditBoxSetting into IME action and input-type flags. setTypeSetting applies the
 * confirm type and then the input type. A string it does not recognize is logged and leaves that
 * setting as it was. onKeyPreIme asks the registered listener first and uses the default handling
 * only when the listener does not consume the event.
 */
package com.vivo.hybrid.game.feature.ui.keyboard;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import util.Logger;

/**
 * 键盘事件输入的原生输入框，可以监听其他keyEvent消息
 */
public class KeyBoardEditText extends EditText {
    public static final String TAG = "KeyboardEditBox";
    /**
     * Optional hook that onKeyPreIme checks; null means no interception.
     */
    public View.OnKeyListener mOnKeyPreImeListener;

    public KeyBoardEditText(Context context) {
        super(context);
    }

    public KeyBoardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The match uses contentEquals, so confirmType must not be null. Each known action is combined
     * with IME_FLAG_NO_EXTRACT_UI so the keyboard does not switch to a full-screen extract editor.
     */
    private void setConfirmType(String confirmType) {
        if (confirmType.contentEquals("done")) {
            setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        } else if (confirmType.contentEquals("next")) {
            setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        } else if (confirmType.contentEquals("search")) {
            setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        } else if (confirmType.contentEquals("go")) {
            setImeOptions(EditorInfo.IME_ACTION_GO | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        } else if (confirmType.contentEquals("send")) {
            setImeOptions(EditorInfo.IME_ACTION_SEND | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        } else {
            Logger.warn(TAG, "unknown confirm type " + confirmType);
        }
    }

    /**
     * This private overload passes the flags on to the inherited setInputType(int). isMultiline is
     * only consulted for "text"; every other type ignores it.
     */
    private void setInputType(String inputType, boolean isMultiline) {
        if (inputType.contentEquals("text")) {
            if (isMultiline) {
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            } else {
                setInputType(InputType.TYPE_CLASS_TEXT);
            }
        } else if (inputType.contentEquals("email")) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (inputType.contentEquals("number")) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType.contentEquals("phone")) {
            setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (inputType.contentEquals("password")) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_NORMAL);
        } else {
            Logger.warn(TAG, "unknown input type " + inputType);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // If the listener returns true, the event counts as consumed and super never sees it.
        if (mOnKeyPreImeListener != null) {
            if (mOnKeyPreImeListener.onKey(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * 注册preIme listener
     * @param l 创建的listener
     */
    public void setOnKeyPreImeListener(OnKeyListener l) {
        mOnKeyPreImeListener = l;
    }

    /**
     * The setting and its two string fields must not be null, or the contentEquals checks fail.
     */
    public void setTypeSetting(EditBoxSetting setting) {
        setConfirmType(setting.mConfirmType);
        setInputType(setting.mInputType, setting.mIsMultiline);
    }
}
