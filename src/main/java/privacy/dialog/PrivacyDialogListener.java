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
	 * Called right after onNegative() for the same click.
	 */
	void onNegativeClick(DialogInterface dialog, int which);

	void onPositiveClick(DialogInterface dialog, int which);

	void onShow();

	boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event);

	void onDismiss();

	void onCancel(DialogInterface dialog);

	/**
	 * Receives the checkbox label and its new checked state, from a tap on either the row or the
	 * box.
	 */
	void onCheckedChanged(String privacyText, boolean isChecked);

	void onNegative();

	void onPositive();
}
