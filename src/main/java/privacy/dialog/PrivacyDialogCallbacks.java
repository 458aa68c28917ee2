/*
 * Static no-op bodies for PrivacyDialogListener's default methods, so a listener only has to
 * implement onShow, onDismiss and the two pre-click methods.
 */
package privacy.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 隐私弹窗监听器回调的默认空实现
 */
public final class PrivacyDialogCallbacks {

    public static void onCancel(PrivacyDialogListener listener, DialogInterface dialog) {
    }

    public static void onCheckedChanged(PrivacyDialogListener listener, String privacyText, boolean isChecked) {
    }

    /**
     * @return 默认不处理按键事件
     */
    public static boolean onKey(PrivacyDialogListener listener, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Returning false leaves the key unconsumed, so the dialog still handles it, for example
        // cancelling on back.
        return false;
    }

    public static void onNegativeClick(PrivacyDialogListener listener, DialogInterface dialog, int which) {
    }

    public static void onPositiveClick(PrivacyDialogListener listener, DialogInterface dialog, int which) {
    }

}
