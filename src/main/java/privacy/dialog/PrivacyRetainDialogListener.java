package privacy.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 *  隐私弹窗用监听器
 */
public interface PrivacyRetainDialogListener {

    /**
     * 弹窗出现回调
     */
    void onShow();

    /**
     * 处理按键事件，比如点击返回键时回调，默认返回的false不拦截按键事件，如果返回true的话，则点击返回键将不会关闭隐私弹窗
     * @param dialog 对话框对象
     * @param keyCode 事件代码
     * @param event 事件对象
     * @return 返回true则拦截该事件，否则返回false
     */
    default boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { return false; }

    /**
     * 点击积极按钮回调
     */
    void onPositiveClick();

    /**
     * 点击消极按钮回调
     */
    void onNegativeClick();

    /**
     * Called on every tap of the full-function row or its radio, even when it is already selected.
     */
    void onFullFunSelected();

    /**
     * The same for the basic-function row.
     */
    void onBaseFunSelected();

    /**
     * Called when the inner dialog is dismissed.
     */
    void onDismiss();
}
