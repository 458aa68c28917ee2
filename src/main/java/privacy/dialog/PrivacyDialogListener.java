/*
 * Callback contract for PrivacyComplianceDialog. onShow, onDismiss and the two pre-click methods
 * are abstract, while every other method defaults to a no-op in PrivacyDialogCallbacks.
 */
package privacy.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 *
 * @ClassName: PrivacyDialogListener
 * @Description: 隐私弹窗监听器
 */
public interface PrivacyDialogListener {

	/**
	 * Called right after onNegativePreClick() for the same click.
	 */
	default void onNegativeClick(DialogInterface dialog, int which) {
		PrivacyDialogCallbacks.onNegativeClick(this, dialog, which);
	}

	/**
	 * Called right after onPositivePreClick() for the same positive button click.
	 */
	default void onPositiveClick(DialogInterface dialog, int which) {
		PrivacyDialogCallbacks.onPositiveClick(this, dialog, which);
	}

	void onShow();

	/**
	 * Return true to consume the key, which skips the dialog's own handling, including back-key
	 * cancel.
	 */
	default boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return PrivacyDialogCallbacks.onKey(this, dialog, keyCode, event);
	}

	void onDismiss();

	default void onCancel(DialogInterface dialog) {
		PrivacyDialogCallbacks.onCancel(this, dialog);
	}

	default void onCheckedChanged(String privacyText, boolean isChecked) {
		PrivacyDialogCallbacks.onCheckedChanged(this, privacyText, isChecked);
	}

	void onNegativePreClick();

	void onPositivePreClick();
}
